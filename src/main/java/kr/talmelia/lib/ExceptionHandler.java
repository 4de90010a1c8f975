/*
 * Turns an uncaught throwable into a crash report and ends the process. The handler keeps the
 * Activity given at construction and uses it to read app resources, to look up the SID through
 * GlobalLib and to start ExceptionActivity. The stack trace and the device build fields go two
 * ways: into a value object and into a sectioned plain-text report. Both are passed as Intent
 * extras. The handler only runs once it is installed as a thread's uncaught exception handler.
 */
package kr.talmelia.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

import kr.talmelia.app.ExceptionActivity;
import kr.talmelia.app.R;
import kr.talmelia.app.vo.bb_ExceptionVO;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity mContext;
    private final String LINE_SEPARATOR = "\n";

    public ExceptionHandler(Activity context) {
        mContext = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        StringWriter stackTrace = new StringWriter();
        // printStackTrace writes the whole trace, including any "Caused by" chains, into the
        // StringWriter, so one string can go into both the value object and the text report.
        exception.printStackTrace(new PrintWriter(stackTrace));
        // Application Version
        String appversion = mContext.getResources().getString(R.string.app_version);

        // Android Device Info
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String model = Build.MODEL;
        String id = Build.ID;
        String product = Build.PRODUCT;
        String sdk = Build.VERSION.SDK;
        String releaseversion = Build.VERSION.RELEASE;
        String incrementalversion = Build.VERSION.INCREMENTAL;

        // The value object holds the same data as separate fields. Because putExtra accepts it,
        // its type must be Serializable or Parcelable.
        bb_ExceptionVO ExceptionVO = new bb_ExceptionVO();
        ExceptionVO.appname = mContext.getResources().getString(R.string.app_version_name);
        ExceptionVO.appversion = appversion;
        ExceptionVO.sid = GlobalLib.getSID(mContext);
        ExceptionVO.stacktrace = stackTrace.toString();
        ExceptionVO.brand = Build.BRAND;
        ExceptionVO.device = Build.DEVICE;
        ExceptionVO.model = Build.MODEL;
        ExceptionVO.id = Build.ID;
        ExceptionVO.product = Build.PRODUCT;
        ExceptionVO.sdk = Build.VERSION.SDK;
        ExceptionVO.release = Build.VERSION.RELEASE;
        ExceptionVO.incremental = Build.VERSION.INCREMENTAL;

        Intent intent = new Intent(mContext, ExceptionActivity.class);
        StringBuilder report = new StringBuilder();
        report.append("************ CAUSE OF ERROR ************\n");
        // Concatenating the StringWriter uses its toString, which is the captured trace.
        report.append(stackTrace + LINE_SEPARATOR);
        report.append("************ DEVICE INFORMATION ***********\n");
        report.append("Brand: ");
        report.append(brand + LINE_SEPARATOR);
        report.append("Device: ");
        report.append(device + LINE_SEPARATOR);
        report.append("Model: ");
        report.append(model + LINE_SEPARATOR);
        report.append("Id: ");
        report.append(id + LINE_SEPARATOR);
        report.append("Product: ");
        report.append(product + LINE_SEPARATOR);
        report.append("\n************ FIRMWARE ************\n");
        report.append("SDK: ");
        report.append(sdk + LINE_SEPARATOR);
        report.append("Release: ");
        report.append(releaseversion + LINE_SEPARATOR);
        report.append("Incremental: ");
        report.append(incrementalversion + LINE_SEPARATOR);
        intent.putExtra("ERROR", report.toString());
        intent.putExtra("EXCEPTION.VO", ExceptionVO);
        // The activity is started before the kill, because nothing in this process runs after the
        // next line.
        mContext.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        // Exits with status 10.
        System.exit(10);
    }
}
