/*
 * Checks an identity number of 15 or 18 characters and returns a result message string rather than
 * a boolean. validateIdNumber builds a 17-character body from the input, checks it with
 * isDigitBody, checks the birth date with isBirthDateFormat and calendar range tests, and looks up
 * its first two characters in the table from buildRegionCodeMap. It then computes a weighted sum
 * modulo 11 to pick a check character. Every pattern, table entry, weight and message comes from
 * StringDecryptor or StringDecoder3 at call time. The class keeps no state, so its methods can be
 * called in any order.
 */
package app.cache.lifecycle.service;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.crypto.StringDecryptor;
import app.core.util.text.decode.StringDecoder3;

/**
 * Only static helpers; callers normally use validateIdNumber, which calls the other three methods.
 */
public class IdCardValidator {

    /**
     * 功能：判断字符串是否全为数字
     *
     * @param str 待检查的字符串
     */
    public static boolean isDigitBody(String str)
    {
        // The pattern string comes from StringDecryptor and is compiled again on every call; a
        // null input makes matcher() throw NullPointerException.
        Pattern pattern = Pattern.compile(StringDecryptor.decryptBase64String(new byte[]{}, 213));
        Matcher m = pattern.matcher(str);
        // matches() succeeds only when the whole input fits the pattern, not just a part of it.
        if (m.matches()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 功能：判断字符串是否为日期格式
     *
     * @param strDate 待检查的日期字符串
     */
    public static boolean isBirthDateFormat(String strDate)
    {
        // Works like isDigitBody; validateIdNumber passes year, month and day joined by separator
        // strings that must fit this pattern.
        Pattern pattern = Pattern.compile(StringDecryptor.decryptBase64String(new byte[]{}, 158));
        Matcher m = pattern.matcher(strDate);
        if (m.matches()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * 构建地区代码hash表
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Hashtable buildRegionCodeMap()
    {
        // Hashtable throws NullPointerException on a null key or value, and a put with a key equal
        // to an earlier one replaces that entry's value.
        Hashtable regionCodeMap = new Hashtable();
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 214), StringDecoder3.instance(new byte[]{}, 168));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 34), StringDecoder3.instance(new byte[]{}, 34));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 207), StringDecoder3.instance(new byte[]{}, 125));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 46), StringDecryptor.decryptBase64String(new byte[]{}, 207));

        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 90), StringDecoder3.instance(new byte[]{}, 68));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 71), StringDecoder3.instance(new byte[]{}, 38));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 24), StringDecoder3.instance(new byte[]{}, 235));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 5), StringDecryptor.decryptBase64String(new byte[]{}, 57));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 4), StringDecryptor.decryptBase64String(new byte[]{}, 253));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 219), StringDecoder3.instance(new byte[]{}, 10));

        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 254), StringDecoder3.instance(new byte[]{}, 151));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 34), StringDecryptor.decryptBase64String(new byte[]{}, 0));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 127), StringDecoder3.instance(new byte[]{}, 117));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 9), StringDecryptor.decryptBase64String(new byte[]{}, 54));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 158), StringDecoder3.instance(new byte[]{}, 54));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 50), StringDecryptor.decryptBase64String(new byte[]{}, 233));

        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 37), StringDecryptor.decryptBase64String(new byte[]{}, 17));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 53), StringDecoder3.instance(new byte[]{}, 189));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 15), StringDecoder3.instance(new byte[]{}, 164));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 209), StringDecoder3.instance(new byte[]{}, 110));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 113), StringDecoder3.instance(new byte[]{}, 179));

        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 46), StringDecoder3.instance(new byte[]{}, 246));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 168), StringDecoder3.instance(new byte[]{}, 228));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 38), StringDecoder3.instance(new byte[]{}, 9));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 234), StringDecoder3.instance(new byte[]{}, 140));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 121), StringDecoder3.instance(new byte[]{}, 215));

        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 24), StringDecoder3.instance(new byte[]{}, 229));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 179), StringDecoder3.instance(new byte[]{}, 243));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 156), StringDecoder3.instance(new byte[]{}, 101));
        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 39), StringDecryptor.decryptBase64String(new byte[]{}, 214));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 236), StringDecryptor.decryptBase64String(new byte[]{}, 21));

        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 8), StringDecryptor.decryptBase64String(new byte[]{}, 28));
        regionCodeMap.put(StringDecoder3.instance(new byte[]{}, 89), StringDecryptor.decryptBase64String(new byte[]{}, 206));

        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 120), StringDecryptor.decryptBase64String(new byte[]{}, 117));

        regionCodeMap.put(StringDecryptor.decryptBase64String(new byte[]{}, 78), StringDecoder3.instance(new byte[]{}, 28));

        // A new table is built on each call; validateIdNumber only tests whether a key is present
        // and never reads the values.
        return regionCodeMap;
    }

    /**
     * 验证身份证
     *
     * @param val 身份证号码
     */
    public static String validateIdNumber(String val)
    {
        //最终生成的新身份证号
        String provN = "";
        // Holds 11 entries, one for each possible remainder of a division by 11.
        String[] ValCodeArr = { StringDecoder3.instance(new byte[]{}, 62), StringDecoder3.instance(new byte[]{}, 83), StringDecoder3.instance(new byte[]{}, 112), StringDecryptor.decryptBase64String(new byte[]{}, 143), StringDecryptor.decryptBase64String(new byte[]{}, 29), StringDecoder3.instance(new byte[]{}, 25), StringDecoder3.instance(new byte[]{}, 187), StringDecryptor.decryptBase64String(new byte[]{}, 91), StringDecoder3.instance(new byte[]{}, 124), StringDecryptor.decryptBase64String(new byte[]{}, 186), StringDecryptor.decryptBase64String(new byte[]{}, 76) };//前17位所有位数取和所取得的余数作为索引值
        // Holds 17 entries, one per body position, each parsed with Integer.parseInt during
        // summation, so each must read as an integer.
        String[] Wi = { StringDecryptor.decryptBase64String(new byte[]{}, 66), StringDecoder3.instance(new byte[]{}, 41), StringDecryptor.decryptBase64String(new byte[]{}, 101), StringDecoder3.instance(new byte[]{}, 81), StringDecoder3.instance(new byte[]{}, 83), StringDecryptor.decryptBase64String(new byte[]{}, 99), StringDecoder3.instance(new byte[]{}, 98), StringDecoder3.instance(new byte[]{}, 192), StringDecryptor.decryptBase64String(new byte[]{}, 91), StringDecoder3.instance(new byte[]{}, 104), StringDecryptor.decryptBase64String(new byte[]{}, 53), StringDecryptor.decryptBase64String(new byte[]{}, 91), StringDecoder3.instance(new byte[]{}, 220), StringDecoder3.instance(new byte[]{}, 234), StringDecoder3.instance(new byte[]{}, 216), StringDecoder3.instance(new byte[]{}, 99), StringDecryptor.decryptBase64String(new byte[]{}, 59) };//前17位加权因子
        //计算值
        int TotalmulAiWi = 0;
        // Any runtime failure inside, such as a null input, a NumberFormatException, a
        // ParseException or an index out of range, goes to the catch block below.
        try {
            //如果传入的身份证号码小于18位，自动补足18位
            if(val.length() == 15 || val.length() == 18)
            {
                //排除字母时的数字
                String prefix = "";
                // An 18-character input keeps its first 17 characters; its last character is the
                // check character compared at the end.
                if(val.length() == 18)
                {
                    prefix = val.substring(0,17);
                }
                else
                {
                    // A supplied string is inserted after the sixth character. The later substring
                    // calls and the 17-step loop read up to index 16, so a shorter body throws and
                    // ends in the catch block.
                    prefix = val.substring(0,6) + StringDecryptor.decryptBase64String(new byte[]{}, 227) + val.substring(6,15);//是15位身份证，需要补全
                }

                //判断是否为数字
                if(!isDigitBody(prefix))
                {
                    // Result for a body that fails the isDigitBody pattern.
                    return StringDecryptor.decryptBase64String(new byte[]{}, 27);
                }
                //判断出生年月日是否正确
                String strYear = prefix.substring(6, 10) ;//年份
                String strMonth = prefix.substring(10, 12) ;//月份
                String strDay = prefix.substring(12, 14) ;//日

                //判断是否为日期格式
                if(!isBirthDateFormat(strYear + StringDecoder3.instance(new byte[]{}, 124) + strMonth + StringDecoder3.instance(new byte[]{}, 81) + strDay))
                {
                    // Result for a year, month and day that do not fit the isBirthDateFormat
                    // pattern.
                    return StringDecoder3.instance(new byte[]{}, 28);
                }
                //判断是否为合理生日
                GregorianCalendar gc = new GregorianCalendar();
                // The date is rejected when the current year minus the birth year exceeds 150, or
                // when the parsed date lies after the current time. A birth year 151 years before
                // the current one gives 151 > 150 and fails, while exactly 150 passes. A string
                // that s cannot parse throws ParseException, which is caught below.
                SimpleDateFormat s = new SimpleDateFormat(StringDecoder3.instance(new byte[]{}, 191));
                //不超过150岁，且不晚于当前日期
                if((gc.get(Calendar.YEAR) - Integer.parseInt(strYear)) > 150 || (gc.getTime().getTime() - s.parse(strYear + StringDecoder3.instance(new byte[]{}, 169) + strMonth + StringDecryptor.decryptBase64String(new byte[]{}, 109) + strDay).getTime()) < 0)
                {
                    return StringDecryptor.decryptBase64String(new byte[]{}, 23);
                }
                //验证月份是否合理
                if(Integer.parseInt(strMonth) > 12 || Integer.parseInt(strMonth) == 0)
                {
                    // Accepts only months 1 to 12.
                    return StringDecoder3.instance(new byte[]{}, 235);
                }
                //验证日期是否合理
                if(Integer.parseInt(strDay) > 31 || Integer.parseInt(strDay) == 0)
                {
                    // Accepts days 1 to 31 for every month, without checking the month's length.
                    return StringDecoder3.instance(new byte[]{}, 204);
                }

                //验证地区代码
                String regionCode = prefix.substring(0,2);
                // Only the first two body characters are looked up, and the table is rebuilt for
                // each validation.
                if(buildRegionCodeMap().get(regionCode) == null)
                {
                    return StringDecoder3.instance(new byte[]{}, 118);
                }

                //加权运算
                for(int i=0;i<17;i++)
                {
                    // Each body character is parsed as one digit and multiplied by the weight at
                    // the same position. For example, a digit 3 with weight 7 adds 21 to the
                    // total.
                    TotalmulAiWi = TotalmulAiWi + Integer.parseInt(String.valueOf(prefix.charAt(i))) * Integer.parseInt(Wi[i]);
                }
                // A non-negative total gives a remainder from 0 to 10, which fits the 11 entries.
                // A total of 100, for instance, gives 100 % 11 = 1, which selects ValCodeArr[1].
                int modValue = TotalmulAiWi%11;//获取索引
                provN = prefix + ValCodeArr[modValue];
                //如果传入的是18位身份证，与生成的身份证号进行对比
                if(val.length() == 18)
                {
                    // The whole rebuilt string is compared with String.equals, so the check
                    // character must match exactly, including letter case.
                    if(!provN.equals(val))
                    {
                        // Same call and arguments as the result returned from the catch block.
                        return StringDecryptor.decryptBase64String(new byte[]{}, 160);
                    }
                }

            }
            else
            {
                // Result for any length other than 15 or 18, including an empty string.
                return StringDecryptor.decryptBase64String(new byte[]{}, 78);
            }

        } catch (Exception e) {
            // The stack trace is printed before the method returns the same result as a
            // check-character mismatch.
            e.printStackTrace();
            return StringDecryptor.decryptBase64String(new byte[]{}, 160);
        }
        // Reached only when every check passes: for an 18-character input this includes the
        // check-character match, and for a 15-character input no check character is compared.
        return StringDecryptor.decryptBase64String(new byte[]{}, 104);
    }


}
