/*
 * Holds the server's description of the pro product, carried inside an ApiResponse whose data is a
 * ProductDetail; PaySwitch says which of three payment platforms may take the order.
 */
package com.belribex.pins;

/**
 * The answer of product/getProEdition (callers also say ProEdition): the pro product and which
 * payment platforms may sell it.
 */
public class ProductResponse extends ApiResponse<ProductResponse.ProductDetail> {

    public static class ProductDetail {
        public String productId;
        public String title;
        /**
         * Prices stay as the server's text and are never parsed here, so any currency sign or
         * formatting passes through unchanged.
         */
        public String price;
        public String originPrice;
        public PaySwitch paySwitch;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * originPrice and paySwitch have getters but no setters; code that fills them writes the
         * public fields directly.
         */
        public String getOriginPrice() {
            return originPrice;
        }

        public PaySwitch getPaySwitch() {
            return paySwitch;
        }
    }

    public static class PaySwitch {
        /**
         * Each flag defaults to false, so a PaySwitch whose fields are never assigned offers no
         * platform.
         */
        public boolean wechatPay;
        public boolean qqPay;
        public boolean alipay;

        public boolean isWechatPay() {
            return wechatPay;
        }

        public boolean isQqPay() {
            return qqPay;
        }

        public boolean isAlipay() {
            return alipay;
        }
    }
}
