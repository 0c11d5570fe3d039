/*
 * Process-wide logging entry point, created lazily by getInstance. Each println goes first,
 * unchanged, to the optional custom printer. Then, if the message is not empty, it goes to the
 * AndroidLogPrinter in pieces so that each Log call stays bounded. Tag registration and logAll are
 * passed straight through to AndroidLogPrinter.
 */
package app.log.core.internal.logger;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class Logger2 {

    //单例
    public static ReentrantLock lock = new ReentrantLock();
    public static volatile Logger2 instance = null;

    //log 打印接口
    public LogPrinter printer;

    public AndroidLogPrinter androidPrinter = new AndroidLogPrinter();

    public static Logger2 getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance, and the second check under the lock makes sure only one instance is
        // created.
        if (instance == null) {
            lock.lock();
            if (null == instance) {
                instance = new Logger2();
            }
            lock.unlock();
        }
        return instance;
    }

    public void addTags(List<String> tags) {
        AndroidLogPrinter.addAllowedTags(tags);
    }

    public void println(int priority, String tag, String message, Throwable throwable) {
        if (null != printer) {
            printer.println(priority, tag, message, throwable);
        }
        if (null != androidPrinter && !TextUtils.isEmpty(message)) {
            /**
             * 超过长度，进行拆分打印
             */
            final int MAX_LOG_LENGTH = 3000;
            // For example, a 7500-character message gives loopTime 2: characters 0 to 2999 are
            // printed, then 3000 to the end (4500 characters). The last piece takes the whole
            // remainder and can exceed 3000. A message shorter than 3000 gives 0 and is printed
            // whole.
            int loopTime = message.length() / MAX_LOG_LENGTH; //拆分次数
            if (loopTime >= 1) {
                for (int i = 0; i < loopTime; i++) {
                    String subLine ;
                    if (i == loopTime - 1){ //最后一次
                        subLine = message.substring( MAX_LOG_LENGTH * i );
                    }else { // 中间次数
                        subLine = message.substring( MAX_LOG_LENGTH * i, MAX_LOG_LENGTH * (i + 1) );
                    }
                    androidPrinter.println(priority, tag, subLine, throwable);
                }
            }else {
                androidPrinter.println(priority, tag, message, throwable);
            }
        }
    }

    /**
     * 用于开启所有tag的日志打印
     */
    public void setLogAll(boolean logAll) {
        if (null != androidPrinter) {
            androidPrinter.setLogAll(logAll);
        }
    }
}
