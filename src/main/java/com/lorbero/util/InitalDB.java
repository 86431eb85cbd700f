/*
 * A Hibernate schema tool driven by /conf/hibernate.cfg.xml: main drops and recreates all mapped
 * tables and writes the DDL to doc/sql/ddl.sql, while updateTest applies only incremental schema
 * changes.
 */
package com.lorbero.util;

import org.hibernate.cfg.Configuration;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.tool.hbm2ddl.SchemaUpdate;

public class InitalDB {

    public static void export() {  
        Configuration cfg = new Configuration();  
        cfg.configure("/conf/hibernate.cfg.xml");  
        SchemaExport export = new SchemaExport(cfg);  
        export.setOutputFile("doc/sql/ddl.sql");
        // Both flags true: the drop script is printed and executed against the database before
        // create runs.
        export.drop(true, true);
        export.create(true, true);
    }  
    
    public static void updateTest() {
    	Configuration cfg = new Configuration();
        cfg.configure("/conf/hibernate.cfg.xml");
        SchemaUpdate update = new SchemaUpdate(cfg);
        // Prints no script but applies the schema updates to the database.
        update.execute(false, true);
    }
    
    public static void main(String[] args) {
        export();
    }  
}
