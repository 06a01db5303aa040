/*
 * Turns a weather XML reply into five daily models. The text of every string element is collected
 * in document order, and fixed positions in that list give each day's weather text, temperature
 * and icon file name, which is mapped to a drawable. Dates start today and move forward one day
 * per model, with a Chinese weekday name. loadWeather only starts a WeatherLoader with the given
 * listener.
 */
package com.quaralia.ggzy.ui;

import android.util.Xml;

import com.quaralia.frame.R;
import com.quaralia.frame.core.async.BaseTask;
import com.quaralia.ggzy.model.GGZYWeatherModel;
import com.quaralia.ggzy.net.WeatherLoader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class WeatherParser {
    private static String formatWeekday(Date date) {
        String[] WeekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cd = Calendar.getInstance();
        cd.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives a
        // WeekDays index, and the clamp covers a value below one.
        int w = cd.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0) w = 0;
        return WeekDays[w];
    }

    public static List<GGZYWeatherModel> parseWeather(String ret) {
        List<GGZYWeatherModel> list = new ArrayList<GGZYWeatherModel>();
        List<String> data = new ArrayList<String>();
        XmlPullParser parser = Xml.newPullParser(); // 初始化xml解析器
        String text = null;
        try {
            // 作用是将xml格式的数据解析出来
            parser.setInput(
                new ByteArrayInputStream(ret.getBytes()),
                "UTF-8"); // 将流结合xml文件数据进行初始化解析
            // Each pass handles one event and advances with next at the bottom, except in the
            // empty-element case, which keeps its END_TAG for the next pass.
            int evnetType = parser.getEventType(); // 获得事件类型
            while (evnetType != XmlPullParser.END_DOCUMENT) { // 当不是xml文件的末尾时
                switch (evnetType) {
                    case XmlPullParser.START_DOCUMENT:
                        data = new ArrayList<String>();
                        break;
                    case XmlPullParser.START_TAG: // 当为开始标签时
                        if (parser.getName().equals("string")) {
                            // Steps onto the element's content; for a text node, the next pass
                            // reaches the END_TAG and stores the text.
                            evnetType = parser.next();
                            text = parser.getText();
                            if (evnetType == XmlPullParser.END_TAG) {
                                // continue skips the bottom next, so this END_TAG is handled by
                                // its own case, which still adds an entry and keeps later
                                // positions aligned.
                                continue; // 空元素：已到结束标签，交给下面记录
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG: // 为结束标签时
                        if (parser.getName().equals("string")) {
                            // Every string element adds one entry, whether empty or not, so each
                            // value's index is fixed by its position in the document.
                            data.add(text);
                            text = null;
                        }
                        break;
                }
                evnetType = parser.next(); // 进入下一个节点
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 32 entries cover the highest index read below, 7 + 20 + 3 = 30.
        if (data != null && data.size() >= 32) {
            Calendar rightnow = Calendar.getInstance(); // 获得时间的对象
            int days = 4;
            // i runs from 7 to 11, giving five models; n = (i - 7) * 5 moves 5 entries per day,
            // giving 0, 5, 10, 15 and 20.
            for (int i = 7; i <= 7 + days; i++) {
                GGZYWeatherModel model = new GGZYWeatherModel();
                int n = 5;
                n *= (i - 7);// n=（i-7）*5

                model.date =
                    (rightnow.get(Calendar.MONTH) + 1) + "月" +
                        rightnow.get(Calendar.DAY_OF_MONTH) + "日，" +
                        formatWeekday(rightnow.getTime());
                // For the first day (n = 0), the icon name is entry 10, the temperature entry 8
                // and the weather text entry 7; the fourth day (n = 15) reads 25, 23 and 22.
                model.image = weatherIconRes(data.get(7 + n + 3)); // 天气图片
                // Slashes become dashes, so a value such as "3/10" reads "3-10".
                model.wendu = data.get(7 + n + 1).replaceAll("/", "-"); // 温度
                // Keeps the second space-separated token; an entry without a space makes the index
                // 1 lookup throw.
                model.weather = data.get(7 + n).split(" ")[1];
                list.add(model); // 添加到集合中
                // Moves the date on for the next model; Calendar rolls the month and year over.
                rightnow.add(Calendar.DATE, 1); // 加1
            }
        }
        return list;
    }

    public static void loadWeather(BaseTask.RequestListener listener) {
        WeatherLoader wRequest = new WeatherLoader();
        wRequest.listener = listener;
        wRequest.start();

    }

    private static int weatherIconRes(String image) {
        // Matches "0.gif" through "31.gif", ignoring case, to the drawable with the same number;
        // anything else, including null, gives weather_nothing.
        if ("0.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_0;
        } else if ("1.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_1;
        } else if ("2.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_2;
        } else if ("3.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_3;
        } else if ("4.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_4;
        } else if ("5.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_5;
        } else if ("6.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_6;
        } else if ("7.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_7;
        } else if ("8.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_8;
        } else if ("9.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_9;
        } else if ("10.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_10;
        } else if ("11.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_11;
        } else if ("12.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_12;
        } else if ("13.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_13;
        } else if ("14.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_14;
        } else if ("15.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_15;
        } else if ("16.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_16;
        } else if ("17.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_17;
        } else if ("18.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_18;
        } else if ("19.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_19;
        } else if ("20.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_20;
        } else if ("21.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_21;
        } else if ("22.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_22;
        } else if ("23.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_23;
        } else if ("24.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_24;
        } else if ("25.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_25;
        } else if ("26.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_26;
        } else if ("27.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_27;
        } else if ("28.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_28;
        } else if ("29.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_29;
        } else if ("30.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_30;
        } else if ("31.gif".equalsIgnoreCase(image)) {
            return R.drawable.weather_31;
        } else {
            return R.drawable.weather_nothing;
        }
    }
}
