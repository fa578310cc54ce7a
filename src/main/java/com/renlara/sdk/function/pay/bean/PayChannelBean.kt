package com.renlara.sdk.function.pay.bean

/**
 * 支付渠道（支付窗口接口返回），selectedProduct 为本次购买的商品
 */
data class PayChannelBean(
    var channel: String = "",           //渠道编码 101 微信 105 支付宝
    var channelName: String = "",       //渠道名称
    var selectedProduct: Product = Product()
) {

    data class Product(
        var productDesc: String = "",   //商品描述
        var amount: String = ""         //金额
    )
}
