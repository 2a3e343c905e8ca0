/*
 * Holds one exchange record with every field kept as a string, including the status codes and the
 * order id.
 */
package com.quaderia.bean;

public class SuperChangeBean {

    public String img;
    public String p_name;
    public String p_mode;
    public String p_point;
    public String created;      //decimal Unix seconds
    public String status;
    public String pay_status;
    public String order_id;
}
