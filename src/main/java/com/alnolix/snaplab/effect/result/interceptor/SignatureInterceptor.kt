/*
 * Adds an X-Signature header to POST requests that carry a body, and lets every other request
 * proceed unchanged. intercept checks the method and body, computes the signature from the current
 * request, then proceeds with a copy of that request that has the header added.
 */
package com.alnolix.snaplab.effect.result.interceptor

import com.base.http.security.Base64
import com.base.http.security.HmacUtil

import java.io.IOException
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import okio.Buffer

class SignatureInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        if (originalRequest.body != null && originalRequest.method == "POST") {
            val xSignature = createXSignatureHeader(chain.request())
            val modifiedRequest: Request = chain.request().newBuilder()
                .addHeader("X-Signature", xSignature)
                .build()
            return chain.proceed(modifiedRequest)
        }
        return chain.proceed(originalRequest)
    }

    // HMAC-SHA256 over method, path, query and body, joined by newlines, as URL-safe Base64
    private fun createXSignatureHeader(request: Request): String {
        val method = request.method
        val path = request.url.encodedPath
        val query = request.url.query ?: ""

        val requestBody = request.body!!
        val buffer = Buffer().apply { requestBody.writeTo(this) }
        // The charset comes from the Content-Type header when it names one, otherwise UTF-8.
        val charset = requestBody.contentType()?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
        val body = buffer.readString(charset)

        // For POST /v1/a?x=1 with body {} this gives four lines: POST, /v1/a, x=1 and {}; with no
        // query the third line is blank.
        val plainText = "$method\n$path\n$query\n$body"
        val rawHmac = HmacUtil.hmacSha256("YOUR_SIGNATURE_KEY", plainText)
        return Base64.encodeBase64URLSafeString(rawHmac)
    }

}
