package com.cyvenia.mintegrate.core.responses;

/**
 * Stand-in for the Mintegrate card-reader SDK's base of all responses (not served by a registry).
 */
public class BaseResponse {
}
