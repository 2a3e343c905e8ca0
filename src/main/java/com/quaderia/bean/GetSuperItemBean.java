/*
 * Holds one item's id, image, name, gold and money, all kept as strings.
 */
package com.quaderia.bean;

public class GetSuperItemBean {

    public String id;
    public String img;
    public String name;
    public String gold;
    public String money;
}
