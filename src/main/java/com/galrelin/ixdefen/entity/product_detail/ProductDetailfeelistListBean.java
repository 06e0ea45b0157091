/*
 * Declares an empty class with no fields or methods.
 */
package com.galrelin.ixdefen.entity.product_detail;

public class ProductDetailfeelistListBean {

}
