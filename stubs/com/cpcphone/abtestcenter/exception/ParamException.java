package com.cpcphone.abtestcenter.exception;

/**
 * Stand-in for the maker's A/B-config client (not served): a request missing a required parameter.
 */
public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }
}
