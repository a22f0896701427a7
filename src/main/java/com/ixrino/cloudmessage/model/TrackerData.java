/*
 * Collects optional values for one tracking event. Each setter stores a value and returns this, so
 * calls chain, as in new TrackerData().setMessageId(id).setSubject(s). Fields that are never set
 * stay null, and their getters return null.
 */
package com.ixrino.cloudmessage.model;

public class TrackerData {
    private String messageId = null;
    private String subject = null;
    private String attachmentId = null;
    private String cartId = null;
    private String skuId = null;
    /**
     * Kept as text like every other field here, not as a number.
     */
    private String productQuantity = null;

    public TrackerData setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public TrackerData setSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public TrackerData setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
        return this;
    }

    public TrackerData setCartId(String cartId) {
        this.cartId = cartId;
        return this;
    }

    public TrackerData setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public TrackerData setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getSubject() {
        return subject;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public String getCartId() {
        return cartId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getProductQuantity() {
        return productQuantity;
    }
}
