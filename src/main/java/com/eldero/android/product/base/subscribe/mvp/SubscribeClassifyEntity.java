/*
 * Holds one category, its id and name, as a row of the subscribe_class table.
 */
package com.eldero.android.product.base.subscribe.mvp;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Categories of the subscribe list (bookcatesdimension).
 */
public class SubscribeClassifyEntity {

    @Table(name = "subscribe_class")
    public static class ClassesBean {
        /**
         * Local row key; the model reads categories ordered by it, which keeps the order they were
         * saved in.
         */
        @Column(isId = true, name = "tid")
        private int id;
        @Column(name = "classid")
        private String classid = "";
        @Column(name = "classname")
        private String classname = "";

        /**
         * The no-argument constructor lets the database layer build rows when it reads the table.
         */
        public ClassesBean() {
        }

        /**
         * Used by the model when it parses the categories answer; the row key is not set here.
         */
        ClassesBean(String classid, String classname) {
            this.classid = classid;
            this.classname = classname;
        }

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }
    }
}
