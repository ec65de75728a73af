package com.cyvenia.mintegrate.core.responses;

/**
 * Stand-in for the Mintegrate card-reader SDK's login response (not served by a registry); used here as a type only.
 */
public class LoginResponse extends BaseResponse {
}
