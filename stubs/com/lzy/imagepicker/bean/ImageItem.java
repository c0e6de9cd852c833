// Stand-in for the image picker's picked image (com.lzy.imagepicker.bean.ImageItem): the file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String path;
}
