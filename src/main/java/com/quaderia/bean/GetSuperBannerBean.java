/*
 * Holds the list of banner entries together with a single led text line.
 */
package com.quaderia.bean;

import java.util.List;

public class GetSuperBannerBean {

    public List<BannerBean> banner;
    public String led;
}
