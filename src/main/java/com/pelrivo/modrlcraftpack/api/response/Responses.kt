/*
 * Makes ApiService results a closed set, so a when over ApiResponse can be exhaustive.
 * BaseResponse and PagingResponseWrapper are the shapes Gson parses replies into, with the payload
 * under data.
 */
package com.pelrivo.modrlcraftpack.api.response

import com.pelrivo.modrlcraftpack.model.Resource

/** The result of one ApiService call. */
sealed class ApiResponse<out T>

class SuccessResponse<T>(val body: T) : ApiResponse<T>()

class ErrorResponse(val message: String) : ApiResponse<Nothing>()

object EmptyResponse : ApiResponse<Nothing>()

class BaseResponse<T>(val data: T)

class PagingResponseWrapper(val currentPage: Int, val data: List<Resource>)
