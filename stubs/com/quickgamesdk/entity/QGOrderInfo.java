// Stand-in for the sign-in/pay SDK, which is not rebuilt here.
package com.quickgamesdk.entity;

/**
 * Stand-in for the sign-in/pay SDK's order entity: it holds what its setters get.
 */
public class QGOrderInfo {

	private String amount, extrasParams, payParam, orderSubject, productOrderId;
	private int count;

	public void setAmount(String amount) { this.amount = amount; }

	public void setCount(int count) { this.count = count; }

	public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }

	public void setPayParam(String payParam) { this.payParam = payParam; }

	public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }

	public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }

	@Override
	public String toString() {
		return "amount=" + amount + " count=" + count + " extrasParams=" + extrasParams + " payParam=" + payParam
				+ " orderSubject=" + orderSubject + " productOrderId=" + productOrderId;
	}
}
