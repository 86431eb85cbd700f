#!/usr/bin/env bash
# Installs MariaDB where it is missing, starts it where it is not running,
# then creates the application's database and user from src/main/resources/hibernate.properties.
set -e
cd "$(dirname "$0")/.."
SETTINGS=src/main/resources/hibernate.properties
setting() { sed -n "s/^$1=//p" "$SETTINGS"; }

if ! command -v mariadbd >/dev/null 2>&1 && ! [ -x /usr/sbin/mariadbd ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q
    apt-get install -y -q mariadb-server
fi
if ! mariadb-admin -uroot ping >/dev/null 2>&1; then
    mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
    start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
    for i in $(seq 1 60); do
        mariadb-admin -uroot ping >/dev/null 2>&1 && break
        sleep 1
    done
fi

URL=$(setting hibernate.connection.url)
DB=${URL##*/}; DB=${DB%%\?*}
USER=$(setting hibernate.connection.username)
PASS=$(setting hibernate.connection.password)
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB\` DEFAULT CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS '$USER'@'localhost' IDENTIFIED BY '$PASS';
CREATE USER IF NOT EXISTS '$USER'@'127.0.0.1' IDENTIFIED BY '$PASS';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB\`.* TO '$USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "database $DB ready"
