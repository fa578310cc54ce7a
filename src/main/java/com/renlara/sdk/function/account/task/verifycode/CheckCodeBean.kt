/*
 * Result type of CheckVerifyCodeTask2, holding the uuid that the response returns.
 */
package com.renlara.sdk.function.account.task.verifycode

data class CheckCodeBean(
	var uuid: String? = null
)
