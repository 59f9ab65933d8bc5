/*
 * Serializable holder for the token, user id, name and avatar that ThirdPartLogin fills after a
 * sign-in.
 */
package com.bm.tasknet.utils;

import java.io.Serializable;

/**
 * @描述 第三方用户实体类
 */

public class ThirdPartUser implements Serializable {


    private static final long serialVersionUID = 6517275316425992355L;

    public String accessToken;

    public String userId;

    public String name;

    public String avatar;
}
