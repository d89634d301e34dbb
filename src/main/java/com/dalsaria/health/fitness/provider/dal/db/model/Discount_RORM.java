/*
 * Maps Discount objects to a Discount table with discountId as TEXT primary key and showTimes as
 * INTEGER. parseAllConfigs registers the columns, the bind methods copy fields into statement
 * slots, parseFromCursor builds an entity from a row, and createTable writes the schema. Each of
 * these lists the columns by hand.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.a_2;
import com.wangjie.rapidorm.c.a.b_2;

public class Discount_RORM extends b_2<Discount> {

    public static final String DISCOUNTID = "discountId";
    public static final String SHOWTIMES ="showTimes";

    public Discount_RORM() {
        super(Discount.class);
    }

    @Override
    protected void parseAllConfigs() {
        this.tableName = "Discount";
        // Only discountId gets true as the last boolean and goes into pkColumnConfigs; showTimes
        // goes into noPkColumnConfigs.
        a_2 discountIdColumn = buildColumnConfig("discountId"  , false, false,"",false,false,false,true, "TEXT");
        allColumnConfigs.add(discountIdColumn);
        allFieldColumnConfigMapper.put("discountId", discountIdColumn);
        this.pkColumnConfigs.add(discountIdColumn);
        a_2 showTimesColumn = buildColumnConfig("showTimes"  , false, false,"",false,false,false,false, "INTEGER");
        allColumnConfigs.add(showTimesColumn);
        allFieldColumnConfigMapper.put("showTimes", showTimesColumn);
        this.noPkColumnConfigs.add(showTimesColumn);
    }

    /**
     * startIndex is pre-incremented before each bind. Called with 0, it puts discountId in slot 1
     * and showTimes in slot 2 and returns 2, so a caller can continue from there. A null field
     * gets the one-argument call on its slot rather than the call with the value.
     */
    @Override
    public int bindInsertArgs(Discount target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
        if (target.discountId == null) {
            sqLiteStatement.a(++startIndex);
        } else {
            sqLiteStatement.a(++startIndex, target.discountId);
        }
        if (target.showTimes == null) {
            sqLiteStatement.a(++startIndex);
        } else {
            sqLiteStatement.a(++startIndex, target.showTimes);
        }
        return startIndex;
    }

    /**
     * Binds only showTimes and leaves the key to bindPkArgs; starting from 0 it fills slot 1 and
     * returns 1.
     */
    @Override
    public int bindUpdateArgs(Discount target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
        if (target.showTimes == null) {
            sqLiteStatement.a(++startIndex);
        } else {
            sqLiteStatement.a(++startIndex, target.showTimes);
        }
        return startIndex;
    }

    @Override
    public int bindPkArgs(Discount target, com.wangjie.rapidorm.c.d.c.b_2 sqLiteStatement, int startIndex){
        if (target.discountId == null) {
            sqLiteStatement.a(++startIndex);
        } else {
            sqLiteStatement.a(++startIndex, target.discountId);
        }
        return startIndex;
    }

    @Override
    public Discount parseFromCursor(Cursor cursor) {
        Discount entity = new Discount();
        // getColumnIndex gives -1 when the cursor lacks the column, and the field then stays null.
        // isNull is checked first so a SQL NULL stays null rather than becoming whatever getInt
        // returns.
        int discountIdColumnIndex = cursor.getColumnIndex("discountId");
        if(-1 != discountIdColumnIndex){
            entity.discountId = cursor.isNull(discountIdColumnIndex)?null:cursor.getString(discountIdColumnIndex);
        }
        int showTimesColumnIndex = cursor.getColumnIndex("showTimes");
        if(-1 != showTimesColumnIndex){
            entity.showTimes = cursor.isNull(showTimesColumnIndex)?null:cursor.getInt(showTimesColumnIndex);
        }
        return entity;
    }

    @Override
    public void createTable(com.wangjie.rapidorm.c.d.a.b_2 writable, boolean ifNotExists) throws Exception {
        // Builds one statement, with the two column definitions on separate lines and ending in );
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ").append((ifNotExists ? "IF NOT EXISTS " : "")).append("`Discount` ( " + "\n");
        builder.append("`discountId` TEXT PRIMARY KEY ,");
        builder.append("\n").append("`showTimes` INTEGER");
        builder.append(");");
        writable.a(builder.toString());
    }
}
