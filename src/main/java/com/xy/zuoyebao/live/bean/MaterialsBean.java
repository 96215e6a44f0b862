/*
 * Data holder for the image form of the preview materials response: a ResultBean with an int type
 * and a list of image address strings.
 */
package com.xy.zuoyebao.live.bean;

import java.util.List;

/**
 * 课前资料（接口 materials，type 为 0 时）的返回：previewUrl 是资料图片地址的数组。
 * type 为 1 时 previewUrl 是一个课件网址，调用方直接用 org.json 读取，不经过本类。
 */
public class MaterialsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Stays 0 when never set, which is the image-array case.
         */
        private int type;
        /**
         * Null when never set; MaterialsAdapter shows one row per element.
         */
        private List<String> previewUrl;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(List<String> previewUrl) {
            this.previewUrl = previewUrl;
        }
    }
}
