/*
 * Named loggers that prefix each message with the logger name, a time from SystemUtil, the thread
 * name and the calling file, line and method, then send it to the Android log. The short methods
 * d, e, i, v and w first append the message to a text file under FileUtil.LOCAL_LOG_PATH and then
 * hand off to debug, error, info, verbose or warn, which apply the logLevel filter. File writes
 * therefore ignore logLevel. Loggers are kept per name in a static Hashtable.
 */
package com.dorratec.zuigeili.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Hashtable;

public class MyLogger {

	private static boolean logFlag = true; // 输出Log的开关
	private static boolean logWriteToFile = true; // 写入到文件的开关

	/**
	 * Compared with the android.util.Log priorities from VERBOSE (2) to ERROR (6); 0 lets every
	 * level through, and Log.WARN (5) keeps only warn and error output in logcat.
	 */
	public static int logLevel = 0;

	private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();

	private String mClassName;

	private MyLogger(String name) {
		mClassName = name;
	}

	public static MyLogger getLogger(String className) {
		// The same name always returns the same cached instance.
		MyLogger classLogger = sLoggerTable.get(className);
		if (classLogger == null) {
			classLogger = new MyLogger(className);
			sLoggerTable.put(className, classLogger);
		}

		return classLogger;
	}

	private String LOG_FILE = "duoduofanli_log.txt";

	private String LOG_TAG = "[duoduofanli]";

	private String getFunctionName() {
		// The trace begins with Thread.getStackTrace and MyLogger's own frames. The loop skips
		// native frames, Thread frames and frames of this class, so the first frame left is the
		// caller.
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();

		if (sts == null) {
			return null;
		}

		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}

			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}

			if (st.getClassName().equals(this.getClass().getName())) {
				continue;
			}

			// mClassName is the name given to getLogger and may differ from the class in the
			// frame.
			return mClassName + "[ " + SystemUtil.getSystermTime() + " "
					+ Thread.currentThread().getName() + ": " + st.getFileName()
					+ ":" + st.getLineNumber() + " " + st.getMethodName() + " ]";
		}

		// Reached when every frame was skipped; callers then log without the prefix.
		return null;
	}

	private void writeLogToFile(Object str) {
		// Relies on FileUtil having set LOCAL_LOG_PATH; before that, string concatenation puts the
		// text "null" at the start of the path.
		File file = new File(FileUtil.LOCAL_LOG_PATH + "/" + LOG_FILE);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			// Opens in append mode, so each call adds one line ending in CRLF.
			PrintWriter pw = new PrintWriter(new FileOutputStream(file, true));

			if (pw != null) {
				pw.print(str + "\r\n");
				pw.flush();
				pw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void d(Object strObj) {
		if (logFlag) {
			// The file line joins prefix and message with "-", while logcat uses " - ".
			if (logWriteToFile)
				writeLogToFile(getFunctionName() + "-" + strObj);

			debug(strObj);
		}
	}

	public void debug(Object strObj) {
		if (logFlag) {
			if (logLevel <= Log.DEBUG) {
				String functionName = getFunctionName();
				if (functionName != null) {
					Log.d(LOG_TAG, functionName + " - " + strObj);
				} else {
					Log.d(LOG_TAG, strObj.toString());
				}
			}
		}
	}

	/**
	 * Java picks this overload over e(Object) for Exception arguments, so logcat gets the stack
	 * trace through error(Exception).
	 */
	public void e(Exception exception) {
		if (logFlag) {
			if (logWriteToFile)
				writeLogToFile(getFunctionName() + "-" + exception);

			error(exception);
		}
	}

	public void e(Object strObj) {
		if (logFlag) {
			if (logWriteToFile)
				writeLogToFile(getFunctionName() + "-" + strObj);

			error(strObj);
		}
	}

	/**
	 * Not filtered by logLevel; the file copy also appends the full stack trace text from
	 * Log.getStackTraceString.
	 */
	public void e(String log, Throwable tr) {
		if (logFlag) {
			String line = getFunctionName();
			Log.e(LOG_TAG,
					"{Thread:" + Thread.currentThread().getName() + "}[" + mClassName + line + ":] " + log + "\n", tr);
			if (logWriteToFile)
				writeLogToFile("{Thread:" + Thread.currentThread().getName() + "}[" + mClassName + line + ":] " + log
						+ "\n" + Log.getStackTraceString(tr));
		}
	}

	public void error(Exception exception) {
		if (logFlag) {
			if (logLevel <= Log.ERROR) {
				// Logs the fixed text "error" with the exception, without the caller prefix.
				Log.e(LOG_TAG, "error", exception);
			}
		}
	}

	public void error(Object strObj) {
		if (logFlag) {
			if (logLevel <= Log.ERROR) {
				String functionName = getFunctionName();
				if (functionName != null) {
					Log.e(LOG_TAG, functionName + " - " + strObj);
				} else {
					Log.e(LOG_TAG, strObj.toString());
				}
			}
		}
	}

	public void i(Object strObj) {
		if (logFlag) {
			if (logWriteToFile)
				writeLogToFile(getFunctionName() + "-" + strObj);

			info(strObj);
		}
	}

	public void info(Object strObj) {
		if (logFlag) {
			if (logLevel <= Log.INFO) {
				String functionName = getFunctionName();
				if (functionName != null) {
					Log.i(LOG_TAG, functionName + " - " + strObj);
				} else {
					Log.i(LOG_TAG, strObj.toString());
				}
			}
		}
	}

	public void v(Object strObj) {
		if (logFlag) {
			if (logWriteToFile)
				writeLogToFile(getFunctionName() + "-" + strObj);

			verbose(strObj);
		}
	}

	public void verbose(Object strObj) {
		if (logFlag) {
			if (logLevel <= Log.VERBOSE) {
				String functionName = getFunctionName();
				if (functionName != null) {
					Log.v(LOG_TAG, functionName + " - " + strObj);
				} else {
					Log.v(LOG_TAG, strObj.toString());
				}
			}
		}
	}

	public void w(Object strObj) {
		if (logFlag) {
			if (logWriteToFile)
				writeLogToFile(getFunctionName() + "-" + strObj);

			warn(strObj);
		}
	}

	public void warn(Object strObj) {
		if (logFlag) {
			if (logLevel <= Log.WARN) {
				String functionName = getFunctionName();
				if (functionName != null) {
					Log.w(LOG_TAG, functionName + " - " + strObj);
				} else {
					Log.w(LOG_TAG, strObj.toString());
				}
			}
		}
	}
}
