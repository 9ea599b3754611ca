/*
 * Serializable pair of an image string and a title, kept as public fields.
 */
package com.qs.flyingmouse.model;

import java.io.Serializable;

public class ImgIcon implements Serializable{
    public String img;
    public String title;
}
