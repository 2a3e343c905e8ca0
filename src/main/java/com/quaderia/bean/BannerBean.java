/*
 * Holds one banner's image address and the link it opens.
 */
package com.quaderia.bean;

public class BannerBean {

    public String img;
    public String url;
}
