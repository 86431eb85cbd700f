/*
 * Checks that InitalDB.main creates the schema. It drops t_news_content first, so at least one
 * table has to be created again, then runs main and compares the number of tables in Hibernate's
 * mappings with the number of t_ tables in the current database.
 */
package com.lorbero.util;

import static org.junit.Assert.assertEquals;

import com.lorbero.llms.TestSupport;

import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;

public class InitalDBTest extends TestSupport {

	@Test
	public void createsATableForEveryMappedClass() {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) context.getBean("dataSource"));
		jdbc.execute("drop table if exists t_news_content");

		InitalDB.main(new String[0]);

		Configuration cfg = new Configuration().configure("/conf/hibernate.cfg.xml");
		cfg.buildMappings();
		java.util.Set<String> tables = new java.util.HashSet<String>();
		for (java.util.Iterator<?> it = cfg.getTableMappings(); it.hasNext();) {
			tables.add(((org.hibernate.mapping.Table) it.next()).getName());
		}
		// The escaped underscore makes LIKE match a literal "t_" prefix. The counts agree only if
		// every mapped table name starts with t_ and no other t_ tables exist.
		int found = jdbc.queryForInt("select count(*) from information_schema.tables"
			+ " where table_schema = database() and table_name like 't\\_%'");
		assertEquals(tables.size(), found);
	}
}
