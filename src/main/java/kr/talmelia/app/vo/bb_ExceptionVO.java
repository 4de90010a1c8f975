/*
 * Serializable value object carrying crash details: app name and version, a sid, the stack trace
 * and the device's build fields. Each field is a public String that starts empty rather than null.
 */
package kr.talmelia.app.vo;

import java.io.Serializable;

/**
 * Crash report handed from ExceptionHandler to ExceptionActivity.
 */
public class bb_ExceptionVO implements Serializable {
    private static final long serialVersionUID = 4105093561420386710L;

    public String appname = "";
    public String appversion = "";
    public String sid = "";
    public String stacktrace = "";
    public String brand = "";
    public String device = "";
    public String model = "";
    public String id = "";
    public String product = "";
    public String sdk = "";
    public String release = "";
    public String incremental = "";
}
