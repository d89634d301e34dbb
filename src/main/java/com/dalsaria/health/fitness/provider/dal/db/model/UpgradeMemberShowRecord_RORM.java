/*
 * Persists UpgradeMemberShowRecord objects in a table of the same name, with userToken as the TEXT
 * primary key, showTime as LONG and showCount as INTEGER. parseAllConfigs sets up the column
 * metadata, and the bind methods move entity fields into statement slots in that column order.
 * parseFromCursor copies a row into a new entity, and createTable builds the schema text. Its
 * layout matches MemberCashBackShowRecord_RORM, so the two differ only in table name and entity
 * type.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.a_2;
import com.wangjie.rapidorm.c.a.b_2;

public class UpgradeMemberShowRecord_RORM extends b_2<UpgradeMemberShowRecord> {

    /**
     * These constants hold the column names, which are also the entity field names used as keys in
     * allFieldColumnConfigMapper.
     */
    public static final String USERTOKEN = "userToken";
    public static final String SHOWTIME ="showTime";
    public static final String SHOWCOUNT ="showCount";

    public UpgradeMemberShowRecord_RORM() {
        super(UpgradeMemberShowRecord.class);
    }

    @Override
    protected void parseAllConfigs() {
        this.tableName = "UpgradeMemberShowRecord";
        // The eighth argument is true for this key column only; showTime and showCount pass false
        // and are listed in noPkColumnConfigs.
        a_2 userTokenColumn = buildColumnConfig("userToken"  , false, false,"",false,false,false,true, "TEXT");
        allColumnConfigs.add(userTokenColumn);
        allFieldColumnConfigMapper.put("userToken", userTokenColumn);
        this.pkColumnConfigs.add(userTokenColumn);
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
     * Returns the last slot used. Starting at 0, userToken lands in 1, showTime in 2 and showCount
     * in 3, and 3 is returned. Null fields are bound with the one-argument call.
     */
    @Override
    public int bindInsertArgs(UpgradeMemberShowRecord target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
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
     * The key is not bound here, only the two non-key columns, in the order they were registered.
     */
    @Override
    public int bindUpdateArgs(UpgradeMemberShowRecord target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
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

    @Override
    public int bindPkArgs(UpgradeMemberShowRecord target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
        if (target.userToken == null) {
            sqLiteStatement.a(++startIndex);
        } else {
            sqLiteStatement.a(++startIndex, target.userToken);
        }
        return startIndex;
    }

    @Override
    public UpgradeMemberShowRecord parseFromCursor(Cursor cursor) {
        UpgradeMemberShowRecord entity = new UpgradeMemberShowRecord();
        int userTokenColumnIndex = cursor.getColumnIndex("userToken");
        // Each column is read only if the cursor has it, and set to null only when the stored
        // value is SQL NULL; otherwise getLong or getInt converts the stored value.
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
        StringBuilder builder = new StringBuilder();
        // ifNotExists adds IF NOT EXISTS, so creating a table that already exists does nothing
        // instead of raising an error.
        builder.append("CREATE TABLE ").append((ifNotExists ? "IF NOT EXISTS " : "")).append("`UpgradeMemberShowRecord` ( " + "\n");
        builder.append("`userToken` TEXT PRIMARY KEY ,");
        builder.append("\n").append("`showTime` LONG,");
        builder.append("\n").append("`showCount` INTEGER");
        builder.append(");");
        writable.a(builder.toString());
    }
}
