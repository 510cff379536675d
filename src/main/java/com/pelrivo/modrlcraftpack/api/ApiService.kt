/*
 * Calls the backend's REST endpoints through Retrofit with a Gson converter. Every public method
 * sends its request through call, so callers get an ApiResponse to branch on instead of exceptions
 * or raw HTTP codes. All methods are suspend functions and must be called from a coroutine.
 */
package com.pelrivo.modrlcraftpack.api

import com.pelrivo.modrlcraftpack.api.response.ApiResponse
import com.pelrivo.modrlcraftpack.api.response.BaseResponse
import com.pelrivo.modrlcraftpack.api.response.EmptyResponse
import com.pelrivo.modrlcraftpack.api.response.ErrorResponse
import com.pelrivo.modrlcraftpack.api.response.PagingResponseWrapper
import com.pelrivo.modrlcraftpack.api.response.SuccessResponse
import com.pelrivo.modrlcraftpack.model.AdModeltimicosgames
import com.pelrivo.modrlcraftpack.model.AdRule
import com.pelrivo.modrlcraftpack.model.ApkModel
import com.pelrivo.modrlcraftpack.model.Resource
import com.pelrivo.modrlcraftpack.model.TabConfigendercreper
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** The backend's calls; a failed call is an ErrorResponse, a reply without body an EmptyResponse. */
class ApiService(baseUrl: String) {
    /**
     * The paths are relative, and Retrofit requires baseUrl to end with a slash; it throws when
     * the builder is built otherwise.
     */
    interface Endpoints {
        @GET("api/adrule") suspend fun getAdRule(): Response<BaseResponse<AdRule>>
        @GET("api/tabconfig") suspend fun getTabConfig(): Response<BaseResponse<TabConfigendercreper>>
        @GET("api/ads") suspend fun getAdConfig(): Response<BaseResponse<List<AdModeltimicosgames>>>
        @GET("api/apk") suspend fun getApk(): Response<BaseResponse<ApkModel>>
        /**
         * When key is null, Retrofit leaves the key parameter out of the query.
         */
        @GET("api/search") suspend fun search(@Query("key") key: String?, @Query("page") page: Int): Response<BaseResponse<List<Resource>>>
        @GET("api/resources") suspend fun fetchPage(@Query("type") type: String, @Query("page") page: Int): Response<BaseResponse<PagingResponseWrapper>>
    }

    /**
     * Built once per ApiService; since Koin holds ApiService as a single, the app shares one
     * Retrofit client.
     */
    private val endpoints = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create())
        .build().create(Endpoints::class.java)

    /**
     * Example: a 404 gives ErrorResponse("HTTP 404"), a 200 with a parsed body gives
     * SuccessResponse, and a 204 has a null body and so gives EmptyResponse.
     */
    private suspend fun <T> call(request: suspend () -> Response<T>): ApiResponse<T> = try {
        val response = request()
        if (!response.isSuccessful) ErrorResponse("HTTP ${response.code()}")
        else response.body()?.let { SuccessResponse(it) } ?: EmptyResponse
    } catch (e: Exception) {
        // Falls back to toString when the exception has no message, so the error text is never
        // null.
        ErrorResponse(e.message ?: e.toString())
    }

    suspend fun getAdRule() = call { endpoints.getAdRule() }
    suspend fun getTabConfig() = call { endpoints.getTabConfig() }
    suspend fun getAdConfig() = call { endpoints.getAdConfig() }
    suspend fun getApk() = call { endpoints.getApk() }
    suspend fun search(key: String?, page: Int) = call { endpoints.search(key, page) }
    suspend fun fetchPage(type: String, page: Int) = call { endpoints.fetchPage(type, page) }
}
