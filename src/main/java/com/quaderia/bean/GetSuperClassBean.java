/*
 * Holds one class entry, whose id and name are both kept as strings.
 */
package com.quaderia.bean;

public class GetSuperClassBean {

    public String id;
    public String name;     //tab title
}
