/*
 * Declares one GET call that fetches the secret key and parses it as a Token.
 */
package com.smart.core.cmsdata.api.v1_1.service;

import com.smart.core.cmsdata.model.v1_1.Token;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface ApitokenService {
	@GET("common/getsecretkey")
	Observable<Token> getapitoken();

}
