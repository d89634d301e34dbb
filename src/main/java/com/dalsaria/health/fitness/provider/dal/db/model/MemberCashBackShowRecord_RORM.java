/*
 * Maps MemberCashBackShowRecord objects to a table keyed by the text column userToken, with
 * showTime stored as LONG and showCount as INTEGER. parseAllConfigs declares the columns, the
 * three bind methods fill statement slots from the entity, parseFromCursor reads a row back, and
 * createTable writes the schema. All five list the columns in the same order: userToken, showTime,
 * showCount.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.a_2;
import com.wangjie.rapidorm.c.a.b_2;

public class MemberCashBackShowRecord_RORM extends b_2<MemberCashBackShowRecord> {

    public static final String USERTOKEN = "userToken";
    public static final String SHOWTIME ="showTime";
    public static final String SHOWCOUNT = "showCount";

    public MemberCashBackShowRecord_RORM() {
        super(MemberCashBackShowRecord.class);
    }

    @Override
    protected void parseAllConfigs() {
        this.tableName = "MemberCashBackShowRecord";
        // userToken is the one column passed true as the last flag and added to pkColumnConfigs,
        // and bindPkArgs binds it alone. The other two go to noPkColumnConfigs.
        a_2 userTokenColumn = buildColumnConfig("userToken"  , false, false,"",false,false,false,true, "TEXT");
        allColumnConfigs.add(userTokenColumn);
        allFieldColumnConfigMapper.put("userToken", userTokenColumn);
        this.pkColumnConfigs.add(userTokenColumn);
        // SQLite gives the declared type LONG numeric affinity, so whole-number values are stored
        // as integers and come back through getLong.
        a_2 showTimeColumn = buildColumnConfig("showTime"  , false, false,"",false,false,false,false, "LONG");
        allColumnConfigs.add(showTimeColumn);
        allFieldColumnConfigMapper.put("showTime", showTimeColumn);
        this.noPkColumnConfigs.add(showTimeColumn);
        a_2 showCountColumn = buildColumnConfig("showCount"  , false, false,"",false,false,false,false, "INTEGER");
        allColumnConfigs.add(showCountColumn);
        allFieldColumnConfigMapper.put("showCount", showCountColumn);
        this.noPkColumnConfigs.add(showCountColumn);
    }

    /**
     * Fills three consecutive slots after startIndex. From 4 it binds userToken at 5, showTime at
     * 6 and showCount at 7, and returns 7. A null field gets the one-argument call on its slot, so
     * no slot is skipped.
     */
    @Override
    public int bindInsertArgs(MemberCashBackShowRecord target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
        if (target.userToken == null) {
            sqLiteStatement.a(++startIndex);
        } else {
            sqLiteStatement.a(++startIndex, target.userToken);
        }
        if(target.showTime == null){
            sqLiteStatement.a(++startIndex);
        }else{
            sqLiteStatement.a(++startIndex, target.showTime);
        }
        if(target.showCount == null){
            sqLiteStatement.a(++startIndex);
        }else{
            sqLiteStatement.a(++startIndex, target.showCount);
        }
        return startIndex;
    }

    /**
     * Skips userToken and binds showTime then showCount; from 0 it uses slots 1 and 2 and returns
     * 2.
     */
    @Override
    public int bindUpdateArgs(MemberCashBackShowRecord target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
        if(target.showTime == null){
            sqLiteStatement.a(++startIndex);
        }else{
            sqLiteStatement.a(++startIndex, target.showTime);
        }
        if(target.showCount == null){
            sqLiteStatement.a(++startIndex);
        }else{
            sqLiteStatement.a(++startIndex, target.showCount);
        }
        return startIndex;
    }

    /**
     * Binds the key alone in one slot; from 2 it uses slot 3 and returns 3.
     */
    @Override
    public int bindPkArgs(MemberCashBackShowRecord target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
        if (target.userToken == null) {
            sqLiteStatement.a(++startIndex);
        } else {
            sqLiteStatement.a(++startIndex, target.userToken);
        }
        return startIndex;
    }

    @Override
    public MemberCashBackShowRecord parseFromCursor(Cursor cursor) {
        MemberCashBackShowRecord entity = new MemberCashBackShowRecord();
        // A column missing from the cursor returns -1 and the field keeps its null default, so a
        // cursor with only some columns still yields an entity.
        int userTokenColumnIndex = cursor.getColumnIndex("userToken");
        if(-1 != userTokenColumnIndex){
            entity.userToken = cursor.isNull(userTokenColumnIndex)?null:cursor.getString(userTokenColumnIndex);
        }
        int showTimeColumnIndex = cursor.getColumnIndex("showTime");
        if(-1 != showTimeColumnIndex){
            entity.showTime = cursor.isNull(showTimeColumnIndex)?null:cursor.getLong(showTimeColumnIndex);
        }
        int showCountColumnIndex = cursor.getColumnIndex("showCount");
        if(-1 != showCountColumnIndex){
            entity.showCount = cursor.isNull(showCountColumnIndex)?null:cursor.getInt(showCountColumnIndex);
        }
        return entity;
    }

    @Override
    public void createTable(com.wangjie.rapidorm.c.d.a.b_2 writable, boolean ifNotExists) throws Exception {
        // Column order and types here match parseAllConfigs, so a change to one needs the same
        // change in the other.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append((ifNotExists ? "IF NOT EXISTS " : "")).append("`MemberCashBackShowRecord` ( " + "\n");
        builder.append("`userToken` TEXT PRIMARY KEY ,");
        builder.append("\n").append("`showTime` LONG,");
        builder.append("\n").append("`showCount` INTEGER");
        builder.append(");");
        writable.a(builder.toString());
    }
}
