/*
 * Checks a 15- or 18-character identity number and reports the outcome as a string, not a boolean:
 * validate returns one decoded message on success, or a different decoded message from the first
 * check that fails. The number is turned into a 17-character body, which must match the
 * isIdCardBody pattern. Its birth date is then cut out and checked by isBirthDateFormat and
 * against the current clock, and its first two characters are looked up in the table from
 * getProvinceCodes. For 18-character input the last character must also equal a check character
 * derived from a weighted digit sum modulo 11. No state is shared between calls: the arrays,
 * table, formatter and patterns are all rebuilt on every call.
 */
package app.dialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods and no fields, so nothing carries over from one call to the next.
 */
public class IdCardValidator {

    /**
     * Exceptions raised inside the try block are not thrown to the caller. A null argument
     * (NullPointerException from length()), a non-digit reaching parseInt or an unparseable date
     * is caught, and its toString() is returned instead. The checks run in a fixed order and the
     * first failing one decides the result, so callers can tell success apart only by the decoded
     * message at the end. The two arrays are built before the try, so a failure while building
     * them is not caught here.
     */
    public static String validate(String idCardNo) {
        //验证码
        String codeVerifyDigits[] = {
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x2e),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x6e),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x4d),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x91),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x22),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0xb7),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x2d),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x49),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x0a),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x76),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0xc5),
        };
        //加权因子
        String Wi[] = {
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x3d),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x0b),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x98),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x1b),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0xd0),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x63),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x52),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x9b),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x4a),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x5e),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x16),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x7e),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0xc8),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x09),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0xe7),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x9b),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0xbb),
        };
        // Only lengths 15 and 18 go further; any other length returns its own decoded message
        // before any parsing is done.
        try {
            //验证长度
            if (idCardNo.length() != 15
                    && idCardNo.length() != 18) {  return app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0xbb);
            }
            // sBase is the body without the check character. Later steps read fixed offsets 6 to
            // 13 of it and loop over its first 17 characters.
            String sBase;
            // The length check above leaves only 15 or 18, so one of these two branches always
            // runs.
            if (idCardNo.length() == 18) {
                // An 18-character number drops its last character, the check character, which
                // leaves 17.
                sBase = idCardNo.substring(0, 17);
            } else if (idCardNo.length() == 15) {
                // A 15-character number has no check character. A decoded string is inserted after
                // its first six characters, and the later steps apply the same fixed offsets to
                // this built body. If the result is shorter than 17 characters, charAt in the
                // checksum loop throws and the exception text is returned.
                sBase =
                    idCardNo.substring(0, 6)
                        + app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                        0x3e)
                        + idCardNo.substring(6, 15);
            } else {
                 sBase = "";
            }
            //验证前17位
            if (!isIdCardBody(sBase)) {  return app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x7e);
            }
            //验证出生日期
            String
                    year = sBase.substring(6, 10);
            // Year, month and day are taken from characters 6–9, 10–11 and 12–13 of the body, not
            // of idCardNo. For 15-character input these offsets are counted after the inserted
            // string has been added.
            String
                    month = sBase.substring(10, 12);
            String
                    day = sBase.substring(12, 14);
            // The three parts are joined with decoded separators, and the whole string must match
            // the isBirthDateFormat pattern. A mismatch returns the date-format message at once.
            String dateOfBirtStr =
                    year
                            + app.core.util.text.StringDecoder2.StringDecoder
                            .decode(new byte[]{},
                            0xb0)
                            + month
                            + app.core.util.text.StringDecoder2.StringDecoder
                            .decode(new byte[]{},
                            0x9a)
                            + day;
            if (!isBirthDateFormat(dateOfBirtStr)) {  return app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x26);
            }
            // gc holds the current time and serves both the age limit and the not-in-the-future
            // test below.
            GregorianCalendar gc = new GregorianCalendar();
            // The formatter's pattern is decoded, and the string it parses joins the same parts
            // with a second pair of decoded separators. The two must agree, or parse throws a
            // ParseException and its text is returned. SimpleDateFormat is lenient by default, so
            // an out-of-range month or day can roll over into another date instead of failing
            // here; the explicit month and day checks below deal with those.
            SimpleDateFormat simpleDF = new SimpleDateFormat(
                    app.core.util.text.StringDecoder2.StringDecoder
                            .decode(new byte[]{},
                            0xd3));
            // Rejects when the current year minus the birth year exceeds 150: a difference of 151
            // fails and 150 passes. It also rejects when the parsed birth instant is later than
            // now, which makes the millisecond difference negative. Only the year counts toward
            // the age limit, so month and day do not affect that half of the test.
            if ((gc.get(Calendar.YEAR) - Integer
                    .parseInt(year) > 150)
                    || ((gc.getTime().getTime() - simpleDF.parse(year
                            + app.core.util.text.StringDecoder2.StringDecoder2
                            .decode(new byte[]{},
                            0x82)
                            + month
                            + app.core.util.text.StringDecoder2.StringDecoder
                            .decode(new byte[]{},
                            0xd4)
                            + day)
                    .getTime()) < 0)) {  return app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x07);
            }
            // Months 1 to 12 pass, while 0 and anything above 12 return the month message.
            // parseInt accepts leading zeros, so "07" gives 7.
            if (Integer.parseInt(month) > 12
                    || Integer.parseInt(month) == 0) {  return app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0xe2);
            }
            // The day is checked only against the range 1 to 31, without regard to the month; 0
            // and anything above 31 return the day message.
            if (Integer.parseInt(day) > 31
                    || Integer.parseInt(day) == 0) {  return app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x2b);
            }
            //验证地区
            Hashtable hash = getProvinceCodes();
            // The region key is the first two characters of idCardNo itself. Only whether the key
            // is present matters, since the stored value is never read here; Hashtable.get returns
            // null for an absent key.
            if (hash.get(idCardNo.substring(0, 2)) == null) {  return app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                                0x18);
            }
            //验证校验位
            int totalmulAiWi = 0;
            // Each of the 17 body characters is parsed as a single digit and multiplied by the
            // weight at the same index in Wi. Wi's 17 decoded entries are parsed as integers right
            // here. A non-digit character or weight makes parseInt throw, and the exception text
            // is returned.
            for (int i = 0; i < 17; i++) {
                totalmulAiWi = totalmulAiWi + Integer.parseInt(String
                        .valueOf(sBase.charAt(i)))
                        * Integer.parseInt(Wi[i]);
            }
            // For example, a weighted total of 167 gives 167 % 11 = 2, which selects
            // codeVerifyDigits[2]. A non-negative total leaves a remainder of 0 to 10, which
            // matches the 11 entries of codeVerifyDigits.
            int modValue = totalmulAiWi % 11;
            String strVerifyCode = codeVerifyDigits[modValue];
            // Appending the computed check character rebuilds a full candidate from the body, and
            // the candidate is compared with the input as a whole string.
            sBase += strVerifyCode;
            // For 15-character input the computed character is appended but never compared, so
            // such numbers pass once the earlier checks succeed.
            if (idCardNo.length() == 18) {
                // Any difference in the last character, or anywhere else in the string, returns
                // the check-character message.
                if (!sBase.equals(idCardNo)) {  return app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x0b);
                }
            }
        } catch (Exception e) {
            // The stack trace goes to standard error. The exception's toString() then becomes the
            // return value, so the caller receives exception text in place of one of the decoded
            // validation messages.
            e.printStackTrace();
            return e.toString();
        }
         // Reached only when every check has passed; this decoded string is the one result that
         // signals success.
         return app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x6f);
    }

    /**
     * 功能：设置地区编码
     *
     * @return Hashtable 对象
     */
    public static Hashtable getProvinceCodes() {
        // A new table is built on every call, so changes a caller makes to the returned table
        // never reach later calls. validate reads only its keys. Hashtable throws
        // NullPointerException on a null key or value.
        Hashtable<Object, Object> hashtable = new Hashtable<>();
        // Each put adds one pair of decoded strings, and there are 35 puts. A repeated key
        // replaces the earlier value, so the table holds at most 35 keys. validate looks keys up
        // with two-character substrings, so only keys of that length can ever match.
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{},
                0xd5), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0xea));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}, 0x38),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{},
                        0xca));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x6b), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}, 0xe6));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x7e),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0x70));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0xc4), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x91));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xa5),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0xb8));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x2d), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x89));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x8b),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{}
                        , 0x4b));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xbb), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0xb2));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x42),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0x28));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0xfc), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x65));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x03),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0x75));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x67), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x7c));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xeb),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{}
                        , 0xc6));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x21), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x98));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xe9),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{}
                        , 0xd2));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0xf5), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0xc8));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xab),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{}
                        , 0xde));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x14), app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x0d));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x27),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0xbb));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x02), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x1c));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xf4),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0x16));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x55), app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xf7));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x89),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0x61));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xf8), app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x71));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x24),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0x0d));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x83), app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x4d));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x4a),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0x94));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x03), app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x82));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x92),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{}
                        , 0x7b));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0xde), app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0xc0));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x17),
                app.core.util.text.StringDecoder2.StringDecoder
                        .decode(new byte[]{}
                        , 0xf6));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x45), app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0xe4));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder2
                .decode(new byte[]{}
                        , 0x5e),
                app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{}
                        , 0xfe));
        hashtable.put(app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x44), app.core.util.text.StringDecoder2.StringDecoder
                .decode(new byte[]{}
                        , 0x89));
        // Returned as a raw Hashtable, so callers get Object keys and values and must cast them to
        // use them as strings.
        return hashtable;
    }

    /**
     * 功能：判断出生日期字符串是否符合格式
     *
     * @param strDate 出生日期字符串
     */
    public static boolean isBirthDateFormat(String strDate) {
        // The regex is decoded and compiled again on every call, not cached.
        Pattern pattern = Pattern
                .compile(app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x2a));
        // A null strDate makes matcher throw NullPointerException. validate never passes null,
        // because it always builds the string by concatenation.
        Matcher match = pattern.matcher(strDate);
        // matches() requires the whole string to fit the pattern, not just a prefix, so any extra
        // leading or trailing characters give false.
        if (match.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 功能：判断字符串是否符合身份证件前17位的格式，不包括最后一位
     *
     * @param strBody 身份证件前17位
     */
    public static boolean isIdCardBody(String strBody) {
        // Works the same way as isBirthDateFormat but with its own decoded pattern, applied to the
        // body that validate builds.
        Pattern pattern = Pattern
                .compile(app.core.util.text.StringDecoder2.StringDecoder2
                        .decode(new byte[]{},
                                0x00));

        Matcher match = pattern.matcher(strBody);

        // A whole-string match, so a character the pattern does not allow anywhere in the body
        // gives false. validate then returns its body message before the date and checksum steps
        // run.
        if (match.matches()) {
            return true;
        }
        return false;
    }
}
