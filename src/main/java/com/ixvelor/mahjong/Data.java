/*
 * Keeps the game's saved state in one singleton: settings switches, stars per level and chapter,
 * best times, daily and gift flags, the game to restore, hints, victories and play statistics,
 * plus the level table read from Level.csv. init must run before any other call, because it opens
 * the two Preferences stores that every getter and setter relies on. It then loads each counter,
 * works out the screen scale bounds and parses the CSV. Most setters change the field and flush at
 * once, while BooleanPref switches toggled in memory are written by set or by save.
 */
package com.ixvelor.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.ixvelor.mahjong.screen.SelectLevelScreen;
import com.ixvelor.mahjong.screen.SelectScreen;

import java.sql.Date;
import java.util.Calendar;

public class Data {
    /**
     * Per-level columns from Level.csv, all sharing one level index, with one entry for each data
     * row after the header.
     */
    private String[] chapter_name;
    private String[] level_num;
    private String[] folder_name;
    private String[] file_name;
    private float[] condition_time;
    /**
     * total_star_num and chapter_star_num are running sums of star_num; initCSV builds them and
     * setStarNum keeps them in step.
     */
    private int total_star_num;
    private int[] chapter_star_num;
    private int[] star_num;

    private Calendar calendar;
    /**
     * Millisecond timestamp; judgeNewDay uses a positive value once and then sets it to -1, so the
     * same login is not applied twice.
     */
    public long login_time;
    private Preferences prefs;
    /**
     * A separate store for analytics flags, such as chapter_pass_N, so each event is logged only
     * once.
     */
    private Preferences flurry_prefs;
    private long first_play_time;
    public BooleanPref musicSwitch;
    public BooleanPref soundSwitch;
    public BooleanPref fitSwitch;
    public BooleanPref notificationSwitch;
    public BooleanPref lightSwitch;
    public BooleanPref showInfoSwitch;
    public BooleanPref restoreOld;
    public BooleanPref isAdFree;
    public BooleanPref isRate;
    private int daily_finish_num;
    private int month_daily_finish_num;
    public BooleanPref isRestore;
    private int restore_level;
    private int restore_condition_num;
    private float restore_time;
    private int cur_drop;
    private int cur_front;
    private int next_level;
    private int victory_num;
    private int hint_num;
    public boolean isFirstIn;

    //  统计数据记录
    private int stat_played_num;
    private int stat_won_num;
    private int stat_streak_num;
    private int stat_best_streak_num;
    private int stat_perfect_num;
    private float stat_best_time;

    /**
     * The vertical range visible in the 480 by 800 layout coordinates; see the scale example in
     * init.
     */
    public float upper_boundary;
    public float lower_boundary;
    public float scale;

    public void init() {
        prefs = Gdx.app.getPreferences("Mahjong GameData");
        flurry_prefs = Gdx.app.getPreferences("Mahjong Flurry");
        cur_drop = prefs.getInteger("cur_drop", 0);
        cur_front = prefs.getInteger("cur_front", 0);
        // With no stored value this defaults to now; save writes it back, so the value from the
        // first run is kept once save has run.
        first_play_time = prefs.getLong("first_play_time", System.currentTimeMillis());
        musicSwitch = new BooleanPref(prefs, "music", true);
        soundSwitch = new BooleanPref(prefs, "sound", true);
        fitSwitch = new BooleanPref(prefs, "fit", true);
        lightSwitch = new BooleanPref(prefs, "light", true);
        notificationSwitch = new BooleanPref(prefs, "notification", true);
        showInfoSwitch = new BooleanPref(prefs, "show_info", true);
        // The two-argument constructor defaults to false.
        isAdFree = new BooleanPref(prefs, "adfree");
        isRate = new BooleanPref(prefs, "rate", false);
        calendar = Calendar.getInstance();
        // calendar holds the last recorded login date; the month is Calendar's zero-based MONTH
        // value, the same value that login stores.
        calendar.set(prefs.getInteger("last_login_year", 2018),
                prefs.getInteger("last_login_month", 8),
                prefs.getInteger("last_login_date", 1));
        // Applies any pending login_time before the daily counters below are read.
        judgeNewDay();
        daily_finish_num = prefs.getInteger("daily_finish_num", 0);
        month_daily_finish_num = prefs.getInteger("month_daily_finish_num", 0);
        isRestore = new BooleanPref(prefs, "is_restore", false);
        restore_level = prefs.getInteger("restore_level", 0);
        restore_condition_num = prefs.getInteger("restore_condition_num", 1);
        restore_time = prefs.getFloat("restore_time", 0f);
        next_level = prefs.getInteger("next_level", 0);
        victory_num = prefs.getInteger("victory_num", 0);
        hint_num = prefs.getInteger("hint_num", 9);
        isFirstIn = true;

        // The smaller ratio keeps the whole 480 by 800 layout on screen. For example, at 1080x1920
        // the scale is min(2.25, 2.4) = 2.25, so upper is 1920/4.5 + 400 ≈ 826.7 and lower ≈
        // -26.7.
        scale = Math.min(Gdx.graphics.getWidth() / 480f, Gdx.graphics.getHeight() / 800f);
        upper_boundary = Gdx.graphics.getHeight() / (2 * scale) + 400f;
        lower_boundary = 400f - Gdx.graphics.getHeight() / (2 * scale);

        //  读取数据登记表
        initCSV();

        stat_played_num = prefs.getInteger("stat_played_num", 0);
        stat_won_num = prefs.getInteger("stat_won_num", 0);
        stat_streak_num = prefs.getInteger("stat_streak_num", 0);
        stat_best_streak_num = prefs.getInteger("stat_best_streak_num", 0);
        stat_perfect_num = prefs.getInteger("stat_perfect_num", 0);
        stat_best_time = prefs.getFloat("stat_best_time", 0f);

        restoreOld = new BooleanPref(prefs, "restore_old", false);
    }

    /**
     * Private, so the static instance is the only Data object.
     */
    private Data() {

    }

    /**
     * Skips the header row and fills the per-level arrays from the CSV. It then rebuilds the star
     * totals from prefs, so prefs and flurry_prefs must already be open.
     */
    private void initCSV() {
        String data = Gdx.files.internal("data/csv/Level.csv").readString();
        String[] row = data.split("\n");

        chapter_name = new String[row.length - 1];
        level_num = new String[row.length - 1];
        folder_name = new String[row.length - 1];
        file_name = new String[row.length - 1];
        condition_time = new float[row.length - 1];

        for(int i = 1; i < row.length; i++) {
            // Quotes are stripped before splitting on commas, so no cell can contain a comma;
            // column 0 is not read.
            String cur_row = row[i].replace("\"","");
            String[] cell = cur_row.split(",");
            chapter_name[i - 1] = cell[1];
            level_num[i - 1] = cell[2];
            folder_name[i - 1] = cell[3];
            file_name[i - 1] = cell[4];
            condition_time[i - 1] = Float.valueOf(cell[5]);
        }

        // The star arrays are sized by CHAPTER_NUM times LEVEL_NUM, not by the CSV row count.
        star_num = new int[SelectScreen.CHAPTER_NUM * SelectLevelScreen.LEVEL_NUM];
        chapter_star_num = new int[SelectScreen.CHAPTER_NUM];
        total_star_num = 0;
        for(int i = 0; i < star_num.length; i++) {
            star_num[i] = prefs.getInteger("star_num_" + i, 0);
            // Integer division gives the chapter; with a LEVEL_NUM of 20, index 45 adds to chapter
            // 2.
            chapter_star_num[i / SelectLevelScreen.LEVEL_NUM] += star_num[i];
            total_star_num += star_num[i];
        }

        //  每个章节全部关卡都有星时记录一次章节通关
        for(int k = 0, current = 0; k < star_num.length; k++) {
            // current counts the levels with at least one star in the current block of LEVEL_NUM
            // levels and resets to 0 at each block's end.
            if(star_num[k] > 0) current++;
            if((k + 1) % SelectLevelScreen.LEVEL_NUM == 0) {
                if(current == SelectLevelScreen.LEVEL_NUM) {
                    // The chapter number counts from 1: with a LEVEL_NUM of 20, k = 39 ends
                    // chapter 2. The stored flag makes the event log only on the first load that
                    // sees the chapter fully starred.
                    if(!Data.instance.getFlurryPrefs().getBoolean("chapter_pass_" + (k + 1) / SelectLevelScreen.LEVEL_NUM,false)) {
                        Data.instance.getFlurryPrefs().putBoolean("chapter_pass_" + (k + 1) / SelectLevelScreen.LEVEL_NUM, true);
                        Data.instance.getFlurryPrefs().flush();

                        FlurryManager.instance.log(FlurryManager.CHAPTER, "chapter_" + (k + 1) / SelectLevelScreen.LEVEL_NUM);
                    }
                }

                current = 0;
            }
        }
    }

    private void chuli(String font_name) {
        String data = Gdx.files.internal("data/font/" + font_name + ".fnt").readString();

        int start, end;
        start = 0;
        while(data.indexOf("amount=", start) != -1) {
            start = data.indexOf("amount=", start) + "amount=".length();
            end = start;
            while(true) {
                if(data.charAt(end) == ' ' || data.charAt(end) == '\r')
                    break;
                end++;
            }
            int cur_num = Integer.valueOf(data.substring(start, end));
            int new_num = Math.round(cur_num * 0.65f);
            data = data.substring(0, start) + new_num + data.substring(end, data.length());
        }
        start = 0;
        while(data.indexOf("xadvance=", start) != -1) {
            start = data.indexOf("xadvance=", start) + "xadvance=".length();
            end = start;
            while(true) {
                if(data.charAt(end) == ' ' || data.charAt(end) == '\r')
                    break;
                end++;
            }
            int cur_num = Integer.valueOf(data.substring(start, end));
            int new_num = Math.round(cur_num * 0.65f);
            data = data.substring(0, start) + new_num + data.substring(end, data.length());
        }

        Gdx.files.external("mahjong_font/" + font_name + ".fnt").writeString(data,false);
    }

    public Preferences getPrefs() {
        return prefs;
    }

    public Preferences getFlurryPrefs() {
        return flurry_prefs;
    }

    /**
     * Only moves the stored date forward. With a stored date of (2020, 3, 5), a login of (2020, 3,
     * 4) compares as 1 and changes nothing, while (2020, 3, 6) replaces it and is saved.
     */
    private void login(int y, int m, int d) {
        if(dateCompare(calendar, y, m, d) < 0) {
            calendar.set(y, m, d);

            prefs.putInteger("last_login_year", y);
            prefs.putInteger("last_login_month", m);
            prefs.putInteger("last_login_date", d);
            prefs.flush();
        }
    }

    /**
     * Turns login_time into year, zero-based month and day through a Calendar, then records it
     * through login.
     */
    private void judgeNewDay() {
        if(login_time > 0) {
            Date date = new Date(login_time);
            login_time = -1;
            Calendar current = Calendar.getInstance();
            current.setTime(date);

            int y = current.get(Calendar.YEAR);
            int m = current.get(Calendar.MONTH);
            int d = current.get(Calendar.DATE);

            login(y, m, d);
        }
    }

    /**
     * Applies a pending login first, then returns the shared calendar field itself.
     */
    public Calendar getLoginCalendar() {
        judgeNewDay();
        return calendar;
    }

    public void setDrop(int cur_drop) {
        this.cur_drop = cur_drop;

        prefs.putInteger("cur_drop", this.cur_drop);
        prefs.flush();
    }

    public int getCurDrop() {
        return cur_drop;
    }

    public void setFront(int cur_front) {
        this.cur_front = cur_front;

        prefs.putInteger("cur_front", this.cur_front);
        prefs.flush();
    }

    public int getCurFront() {
        return cur_front;
    }

    public long getFirstPlayTime() {
        return first_play_time;
    }

    /**
     * Stars only ever rise. If the stored value is 1 and the new one is 3, the total and the
     * chapter sum each gain 2. The perfect count goes up on every call with 3, even when 3 stars
     * were already stored.
     */
    public void setStarNum(int index, int star_num) {
        if(star_num > this.star_num[index]) {
            total_star_num += star_num - this.star_num[index];
            chapter_star_num[index / SelectLevelScreen.LEVEL_NUM] += star_num - this.star_num[index];
            this.star_num[index] = star_num;
            prefs.putInteger("star_num_" + index, star_num);
            prefs.flush();
        }

        if(star_num == 3) {
            addStatPerfectNum();
        }
    }

    public int getStarNum(int index) {
        return star_num[index];
    }

    public int getChapterStarNum(int n) {
        return chapter_star_num[n];
    }

    public int getTotalStarNum() {
        return total_star_num;
    }

    /**
     * 0 means no time is recorded yet. Both the overall best and the level's best keep the lower
     * time. The method returns the level's best after the update: with 42.5 stored, passing 50
     * returns 42.5.
     */
    public float setBestTime(int index, float best_time) {
        if(stat_best_time == 0f) {
            stat_best_time = best_time;
            prefs.putFloat("stat_best_time", stat_best_time);
            prefs.flush();
        }
        else if(best_time < stat_best_time){
            stat_best_time = best_time;
            prefs.putFloat("stat_best_time", stat_best_time);
            prefs.flush();
        }

        float temp = prefs.getFloat("best_time_" + index, 0f);
        if(temp == 0f) {
            prefs.putFloat("best_time_" + index, best_time);
            prefs.flush();

            return best_time;
        }
        else {
            if(best_time < temp) {
                prefs.putFloat("best_time_" + index, best_time);
                prefs.flush();

                return best_time;
            }
            else {
                return temp;
            }
        }
    }

    public boolean isDailyComplete(int y, int m, int d) {
        // Folds later years back until the pair is before year 2019 month 9: (2020, 2) stops at
        // 2019, and (2019, 10) drops to 2018.
        while(!(y <= 2019 && (y < 2019 || m < 9)))
            y--;

        // A claimed gift for the folded month counts every day in it as complete.
        if(isGetGift(y, m))
            return true;

        return prefs.getBoolean("daily_" + y + "_" + m + "_" + d, false);
    }

    public void dailyComplete(int y, int m, int d) {
        prefs.putBoolean("daily_" + y + "_" + m + "_" + d, true);
        prefs.flush();
    }

    /**
     * Uses the same year folding as isDailyComplete before reading the gift flag.
     */
    public boolean isGetGift(int y, int m) {
        while(!(y <= 2019 && (y < 2019 || m < 9)))
            y--;

        return prefs.getBoolean("gift_" + y + "_" + m, false);
    }
    /**
     * Adds one to the month counter on every call, including a repeated call for a month already
     * marked.
     */
    public void getGift(int y, int m) {
        prefs.putBoolean("gift_" + y + "_" + m, true);

        month_daily_finish_num++;
        prefs.putInteger("month_daily_finish_num", month_daily_finish_num);
        prefs.flush();
    }

    public float getBestTime(int index) {
        return prefs.getFloat("best_time_" + index, 0f);
    }

    public int getDailyFinishNum() {
        return daily_finish_num;
    }

    public void addDailyFinishNum() {
        daily_finish_num++;
        prefs.putInteger("daily_finish_num", daily_finish_num);
        prefs.flush();
    }

    public int getMonthDailyFinishNum() {
        return month_daily_finish_num;
    }

    public int getRestoreLevel() {
        return restore_level;
    }

    public void setRestoreLevel(int restore_level) {
        this.restore_level = restore_level;
        prefs.putInteger("restore_level", this.restore_level);
        prefs.flush();
    }

    public int getRestoreConditionNum() {
        return restore_condition_num;
    }

    public void setRestoreCondition(int restore_condition_num) {
        this.restore_condition_num = restore_condition_num;
        prefs.putInteger("restore_condition_num", this.restore_condition_num);
        prefs.flush();
    }

    public float getRestoreTime() {
        return restore_time;
    }

    public void setRestoreTime(float restore_time) {
        this.restore_time = restore_time;
        prefs.putFloat("restore_time", this.restore_time);
        prefs.flush();
    }

    public int getNextLevel() {
        // Clamps to the last level index, even if the stored value is higher.
        return next_level > SelectScreen.CHAPTER_NUM * SelectLevelScreen.LEVEL_NUM - 1 ? SelectScreen.CHAPTER_NUM * SelectLevelScreen.LEVEL_NUM - 1 : next_level;
    }

    public void addNextLevel() {
        // Stops at the last level index, so next_level never grows past it here.
        if(next_level < SelectScreen.CHAPTER_NUM * SelectLevelScreen.LEVEL_NUM - 1) {
            next_level++;
            prefs.putInteger("next_level",next_level);
            prefs.flush();
        }
    }

    public boolean canRate() {
        // True only at exactly 3, 10, 25 or 50 victories, and only while isRate is false.
        return (victory_num == 3 || victory_num == 10 || victory_num == 25 || victory_num == 50) && !isRate.is();
    }

    public int getVictoryNum() {
        return victory_num;
    }

    public void addVictoryNum() {
        victory_num++;
        prefs.putInteger("victory_num", victory_num);
        prefs.flush();
    }

    public int getHint() {
        return hint_num;
    }

    public void addHint() {
        hint_num++;
        prefs.putInteger("hint_num", hint_num);
        prefs.flush();
    }

    /**
     * With no hints left, returns false and changes nothing; otherwise it spends and saves one
     * hint.
     */
    public boolean uesHint() {
        if(hint_num > 0) {
            hint_num--;
            prefs.putInteger("hint_num", hint_num);
            prefs.flush();
            return true;
        }

        return false;
    }

    public int getStatPlayedNum() {
        return stat_played_num;
    }

    public void addStatPlayedNum() {
        stat_played_num++;
        prefs.putInteger("stat_played_num", stat_played_num);
        prefs.flush();
    }

    public int getStatWonNum() {
        return stat_won_num;
    }

    public void addStatWonNum() {
        stat_won_num++;
        prefs.putInteger("stat_won_num", stat_won_num);
        prefs.flush();

        // A win also extends the current streak.
        addStatStreakNum();
    }

    public int getStatBestStreakNum() {
        return stat_best_streak_num;
    }

    /**
     * The best streak follows the current one whenever the current streak passes it; each change
     * is flushed.
     */
    public void addStatStreakNum() {
        stat_streak_num++;
        prefs.putInteger("stat_streak_num", stat_streak_num);
        prefs.flush();

        if(stat_streak_num > stat_best_streak_num) {
            stat_best_streak_num = stat_streak_num;
            prefs.putInteger("stat_best_streak_num", stat_best_streak_num);
            prefs.flush();
        }
    }

    public void resetStatStreakNum() {
        stat_streak_num = 0;
        prefs.putInteger("stat_streak_num", stat_streak_num);
        prefs.flush();
    }

    public int getStatPerfectNum() {
        return stat_perfect_num;
    }

    public void addStatPerfectNum() {
        stat_perfect_num++;
        prefs.putInteger("stat_perfect_num", stat_perfect_num);
        prefs.flush();
    }

    public float getStatBestTime() {
        return stat_best_time;
    }

    /**
     * Clears only the six statistics; stars, per-level best times and daily flags stay.
     */
    public void resetStat() {
        stat_played_num = 0;
        prefs.putInteger("stat_played_num", stat_played_num);
        stat_won_num = 0;
        prefs.putInteger("stat_won_num", stat_won_num);
        stat_streak_num = 0;
        prefs.putInteger("stat_streak_num", stat_streak_num);
        stat_best_streak_num = 0;
        prefs.putInteger("stat_best_streak_num", stat_best_streak_num);
        stat_perfect_num = 0;
        prefs.putInteger("stat_perfect_num", stat_perfect_num);
        stat_best_time = 0f;
        prefs.putFloat("stat_best_time", stat_best_time);
        prefs.flush();
    }

    public String getChapterName(int index) {
        return chapter_name[index];
    }

    public String getLevelNum(int index) {
        return level_num[index];
    }

    public String getFolderName(int index) {
        return folder_name[index];
    }

    public String getFileName(int index) {
        return file_name[index];
    }

    public float getConditionTime(int index) {
        return condition_time[index];
    }

    //  日期比较的精度:到日、到月、到年
    public static final int DATE_COMPARE_LEVEL_DATE = 1;
    public static final int DATE_COMPARE_LEVEL_MONTH = 2;
    public static final int DATE_COMPARE_LEVEL_YEAR = 3;

    //  比较两个日期
    public int dateCompare(Calendar calendar1, Calendar calendar2) {
        // Each overload reads the Calendar fields or takes them as given, defaults to day
        // precision and delegates to the seven-argument form.
        return dateCompare(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE)
        , calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DATE), DATE_COMPARE_LEVEL_DATE);
    }
    public int dateCompare(Calendar calendar1, Calendar calendar2, int level) {
        return dateCompare(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE)
                , calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DATE), level);
    }
    public int dateCompare(Calendar calendar1, int year2, int month2, int date2) {
        return dateCompare(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE)
                , year2, month2, date2, DATE_COMPARE_LEVEL_DATE);
    }
    public int dateCompare(Calendar calendar1, int year2, int month2, int date2, int level) {
        return dateCompare(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DATE)
                , year2, month2, date2, level);
    }

    public int dateCompare(int year1, int month1, int date1, int year2, int month2, int date2) {
        return dateCompare(year1, month1, date1, year2, month2, date2, DATE_COMPARE_LEVEL_DATE);
    }
    /**
     * The sign of the result gives the order. At month level, (2020, 3, 5) against (2020, 1, 30)
     * gives 2; at year level, only the years are subtracted. A month difference outweighs the
     * days.
     */
    public int dateCompare(int year1, int month1, int date1, int year2, int month2, int date2, int level) {
        if(level == DATE_COMPARE_LEVEL_YEAR)
            return year1 - year2;
        else if(year1 != year2)
            return year1 - year2;
        else if(level == DATE_COMPARE_LEVEL_MONTH)
            return month1 - month2;
        else if(month1 != month2)
            return month1 - month2;
        else
            return date1 - date2;
    }

    /**
     * Puts first_play_time and the six settings switches, then flushes once; restoreOld, isAdFree,
     * isRate and isRestore are written only through set.
     */
    public void save() {
        prefs.putLong("first_play_time", first_play_time);
        musicSwitch.save();
        soundSwitch.save();
        fitSwitch.save();
        lightSwitch.save();
        notificationSwitch.save();
        showInfoSwitch.save();
        prefs.flush();
    }

    /**
     * Grows in steps of 60: index 2 gives 120.
     */
    public int getChapterUnlockNum(int index) {
        return index * 60;
    }

    /**
     * Caches one boolean key of a Preferences store in memory, reading it once when created.
     */
    public class BooleanPref {
        private boolean is;
        private Preferences pref;
        private String key;

        public BooleanPref(Preferences pref, String key) {
            this(pref, key, false);
        }

        /**
         * or is the value used when the key is absent.
         */
        public BooleanPref(Preferences pref, String key, boolean or) {
            this.pref = pref;
            this.key = key;
            is = pref.getBoolean(key, or);
        }

        //  判断
        public boolean is() {
            return is;
        }

        //  设置
        public void set(boolean b) {
            is = b;
            // Writes and flushes at once, unlike _switch, which changes only the in-memory value.
            pref.putBoolean(key, is);
            pref.flush();
        }

        //  转换
        public void _switch() {
            is = !is;
        }

        /**
         * Puts the value without flushing; the caller must flush, as Data.save does, or the value
         * is not persisted.
         */
        public void save() {
            pref.putBoolean(key, is);
        }

    }

    /**
     * Created when the class loads; prefs stays null until init is called.
     */
    public static final Data instance = new Data();
}
