/*
 * Holds one class entry's id, image and name as strings.
 */
package com.torvivel.bean;

public class ClassBean {

    public String id;
    public String img;
    public String name;
}
