package com.galrelin.ixdefen.entity.inquiry;

/**
 * result of InquiryDataBean; nothing reads it.
 */
public class InquiryResultBean {
}
