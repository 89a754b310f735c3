/*
 * Static helpers used across the app. They cover EditText checks, an 8-digit random password, a
 * network check, and an HTTP GET returning text or a Bitmap. Other helpers convert between
 * epoch-second strings, "yyyy-MM-dd" dates and remaining-time text, and convert between dp and px.
 * The rest slice strings and hold two static order lists. The lists are filled by copying in
 * setOrder/setOrders, and the getters return the copies, which are null until set.
 */
package com.velneza.easiuweb.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velneza.easiuweb.cla.MyOrder;
import com.velneza.easiuweb.cla.xmitem;
import com.velneza.easiuweb.xlistview.ExitDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Utils {
    public static List<MyOrder> orders = null;
    public static List<MyOrder> orderss = null;

    public static boolean isPhoneValid(EditText mobile) {
        String phone = mobile.getText().toString().trim();
        // Only the trimmed length is checked, not whether the characters are digits.
        return phone.length() == 11;
    }

    public static boolean isEditextEmpty(EditText editText) {
        return editText.getText().toString().trim().equals("");
    }


    // 生成8位随机数字密码
    public static String getPass() {
        SecureRandom random = new SecureRandom();
        int code = 0;
        // code starts at 0, so the loop runs at least once. It rejects draws below 10,000,000, so
        // the result is always between 10000000 and 99999999 and always has 8 digits.
        while (code < 10000000) {
            code = random.nextInt(100000000);
        }
        return String.valueOf(code);
    }

    public static boolean isNetAvaliable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Uses a GET with a 5-second connect timeout. A non-200 response gives null. With c ==
     * String.class the body is decoded with the platform charset. Any other class decodes the body
     * as a Bitmap, which is null if the bytes are not an image.
     */
    public static Object getData(String url_address, Class<?> c) throws Exception {
        URL url = new URL(url_address);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5 * 1000);
        connection.setRequestMethod("GET");
        Object object = null;
        try {
            if ((connection.getResponseCode()) == Config.HTTP_OK) {
                byte[] buf = readInputStream(connection.getInputStream());
                if (c == String.class) {
                    object = new String(buf);
                } else {
                    object = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                }
            }
        } finally {
            // Runs in finally, so the connection is released even when reading throws.
            connection.disconnect();
        }
        return object;
    }

    private static byte[] readInputStream(InputStream in) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // read returns -1 at end of stream. Only len bytes of each chunk are valid, so only those
        // are written.
        while ((len = in.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        in.close();
        return baos.toByteArray();

    }


    /**
     * Both arguments are epoch seconds within int range. The difference is formatted and cut
     * before "days", leaving whole days. Example: end 200000 and start 13600 give 186400 s, which
     * becomes "2days3hours46minutes40seconds", then "2".
     */
    public static String getRemainDays(String endDate, String startDate) {
        long quot = 0;
        long end = Integer.parseInt(endDate);
        long begin = Integer.parseInt(startDate);
        quot = end - begin;
        String ssString = formatDuring(quot);
        ssString = formatDuring(quot).substring(0, ssString.indexOf("days"));
        return ssString;
    }

    /**
     * Example: 90061 s gives 1 day (86400), then 3661 s remain, giving 1 hour, 1 minute and 1
     * second: "1days1hours1minutes1seconds".
     */
    public static String formatDuring(long totalSeconds) {
        long days = totalSeconds / (60 * 60 * 24);
        long hours = (totalSeconds % (60 * 60 * 24)) / (60 * 60);
        long minutes = (totalSeconds % (60 * 60)) / 60;
        long seconds = totalSeconds % 60;

        return days + "days" + hours + "hours" + minutes + "minutes"
                + seconds + "seconds";
    }

    public static String getDateStyle(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Seconds are multiplied by 1000 for Date and formatted in the default time zone.
        String d = sdf.format(new Date(Long.parseLong(time) * 1000));
        return d;
    }

    /**
     * shijian is a count of months. With no purchase time, it returns whole years times 365, so 30
     * months gives 2*365 = 730. Otherwise the expiry is the purchase date plus months/12 years on
     * the same month-day, and the result is the days from today until then, floored at 0.
     */
    public static String getRemainDay(String shijian, String goumaishijian) {
        Integer days = Integer.parseInt(shijian);
        String out = "";
        if (goumaishijian == null || goumaishijian.equals("")) {
            out = String.valueOf((days / 12) * 365);
        } else {
            String gouMai = getDateStyle(goumaishijian);
            String year = gouMai.substring(0, gouMai.indexOf("-"));
            // Keeps the leading "-", so year + month_day re-forms a "yyyy-MM-dd" string.
            String month_day = gouMai.substring(gouMai.indexOf("-"));
            Integer outtime = Integer.parseInt(year) + days / 12;
            String data = outtime + month_day;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date());
            out = String.valueOf(getQuot(data, date));
        }
        return out;
    }

    /**
     * Example: 400 gives "1年"; 200 gives 200/30 = "6月"; 90 gives "90天". Values 181 to 365 use
     * months.
     */
    public static String getRemainTime(String days) {
        String out = "";
        int num = Integer.parseInt(days);
        if (num > 365) {
            out = num / 365 + "年";
        } else if (num > 180) {
            out = num / 30 + "月";
        } else {
            out = num + "天";
        }
        return out;
    }


    /**
     * Returns whole days of time1 minus time2. A parse failure leaves 0, and negative results are
     * clamped to 0.
     */
    public static long getQuot(String time1, String time2) {
        long quot = 0;
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = ft.parse(time1);
            Date date2 = ft.parse(time2);
            quot = date1.getTime() - date2.getTime();
            quot = quot / 1000 / 60 / 60 / 24;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (quot <= 0) {
            quot = 0;
        }
        return quot;
    }



    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values. At density 1.5, 15dp gives 22.5 +
        // 0.5, which is 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @SuppressWarnings("unused")
    public static void getALlMessage(Map map) {
        Set keSet = map.keySet();
        if (keSet != null) {
            Iterator ite = keSet.iterator();
            while (ite.hasNext()) {
                Object key = ite.next();
                Object value = map.get(key);
            }
        }
    }

    public static int getScreenWidth(Context context) {
        WindowManager wM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wM.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(Context context) {
        WindowManager wM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wM.getDefaultDisplay().getHeight();
    }

    public static boolean isNull(EditText editText) {
        if (editText.getText().toString().trim().equals("") || editText.getText().toString().trim() == null) {
            return true;
        }
        return false;
    }

    public static void hideWin(Activity context) {
        // Hides the keyboard unless the window's soft-input mode is exactly
        // SOFT_INPUT_STATE_VISIBLE.
        if (context.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    public static void showMessage(String result, Context context) {
    }

    /**
     * Builds a new map on each call, from district names to numeric ID strings.
     */
    public static HashMap<String, String> getId() {
        HashMap<String, String> myMap = new HashMap<String, String>();
        myMap.put("东城区", "3941");
        myMap.put("西城区", "3942");
        myMap.put("朝阳区", "3943");
        myMap.put("丰台区", "3944");
        myMap.put("石景山区", "3945");
        myMap.put("海淀区", "3946");
        myMap.put("门头沟区", "3947");
        myMap.put("房山区", "3948");
        myMap.put("通州区", "3949");
        myMap.put("顺义区", "3950");
        myMap.put("昌平区", "3951");
        myMap.put("大兴区", "3952");
        myMap.put("怀柔区", "3953");
        myMap.put("平谷区", "3954");
        myMap.put("密云县", "3956");
        myMap.put("延庆县", "3957");
        return myMap;
    }

    /**
     * Expects four dash-separated parts with time last, as in "Y-M-D-HH:mm". The first three are
     * rejoined with "-" and the time is added after a space. Parsed in local time, the result is
     * epoch seconds, or null if parsing fails. Fewer than four parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public static Long getDate(String result) {
        LogUitl.sysLog("date", result + "11111");
        String[] times = result.split("-");
        String rightString = times[0] + "-" + times[1] + "-" + times[2] + " " + times[3];
        LogUitl.sysLog("date", rightString);
        //时分的转化
        String[] timess = times[3].split(":");
        Long time = null;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(rightString).getTime() / 1000;
            LogUitl.sysLog("date", time + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    public static String TimeStamp2Date(String timestampString, String formats) {
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat(formats).format(new java.util.Date(timestamp));
    }

    public static void setOrder(List<MyOrder> myOrders) {
        // Copies into a fresh list, so later changes to the caller's list do not reach the stored
        // one.
        orders = new ArrayList<MyOrder>();
        for (int i = 0; i < myOrders.size(); i++) {
            orders.add(myOrders.get(i));
        }
    }

    public static void setOrders(List<MyOrder> myOrders) {
        orderss = new ArrayList<MyOrder>();
        for (int i = 0; i < myOrders.size(); i++) {
            orderss.add(myOrders.get(i));
        }
    }

    public static List<MyOrder> getOrders() {
        return orders;
    }

    public static List<MyOrder> getOrderss() {
        return orderss;
    }

    public static String getYYSJ(String time) {
        return TimeStamp2Date(time, "yyyy-MM-dd");
    }

    public static String getQX(String time) {
        return TimeStamp2Date(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Joins each item's name and tc with "台次   " after it. An empty list gives "".
     */
    public static String getProgect(List<xmitem> xmitems) {
        StringBuffer buffer = new StringBuffer("");
        for (int i = 0; i < xmitems.size(); i++) {
            String data = xmitems.get(i).getName() + xmitems.get(i).getTc() + "台次   ";
            LogUitl.sysLog("ssss", data);
            buffer.append(data);
        }
        return buffer.toString();
    }

    public static String getBuffer(String message) {
        String resultString = message;
        // Removes a single trailing "+". An empty message throws StringIndexOutOfBoundsException
        // here.
        String isPagt = message.substring(message.length() - 1, message.length());
        if (isPagt.equals("+")) {
            resultString = message.substring(0, message.length() - 1);
        }
        return resultString;
    }

    public static void showDiaglog(Context context) {
        ExitDialog exitDialog = new ExitDialog(context, "易修网", "确定要退出吗？");
        exitDialog.show();
    }

    public static String getCode(String message) {
        // Returns the text between the first "(" and the next ")", so "abc(123)x" gives "123".
        // Without "(", index 1 does not exist and an exception is thrown.
        return message.split("\\(")[1].split("\\)")[0];
    }

    public static String getMoney(String message) {
        // Takes the text after the first ":" up to its first ".", so "Total:120.50" gives "120".
        return (message.split(":")[1].split("\\."))[0];
    }

    public static String getMoneyDingdan(String message) {
        // Returns the part before the first ".", so "35.00" gives "35". A message without a dot is
        // returned whole.
        return (message.split("\\."))[0];
    }

    //验证是否是手机号
    public static boolean isMobileNO(String mobiles) {
        boolean flag = false;
        // Checks the length in default-charset bytes, so non-ASCII characters count as more than
        // one. A result of true needs 11 bytes starting with "1".
        byte[] data = mobiles.getBytes();

        if (data.length == 11) {
            if ((mobiles.substring(0, 1)).equals("1")) {
                flag = true;
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public static int getLocalVersionCode(Context context) {
        // 用来装载获取的版本信息，包括版本code,版本Name信息等
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        int versionCode = 0;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // 获取版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the version code that the app's own package declares in its manifest.
        versionCode = packageInfo.versionCode;
        return versionCode;
    }
}
