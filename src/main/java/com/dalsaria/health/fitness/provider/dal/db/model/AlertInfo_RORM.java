/*
 * Maps AlertInfo objects to a six-column "AlertInfo" table. parseAllConfigs registers a config for
 * each column in one list and one field-name map, and also in either the key list or the non-key
 * list. createTable writes the matching CREATE TABLE statement. parseFromCursor builds a new
 * entity from whichever of the columns the cursor contains. The bind methods write entity fields
 * into consecutive statement positions in column order and return the last position they used.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.a_2;
import com.wangjie.rapidorm.c.a.b_2;

/**
 * Table info ::
 * pid   TEXT PRIMARY KEY
 * page   TEXT
 * pageid   TEXT
 * num   TEXT
 * pic   TEXT
 * currentnum   INTEGER
 */
public class AlertInfo_RORM extends b_2<AlertInfo>{

    /**
     * Column names shared by the column configs, the CREATE TABLE text and the cursor lookups, so
     * a rename here changes all three together.
     */
    public static final String PID = "pid";
    public static final String PAGE = "page";
    public static final String PAGEID = "pageid";
    public static final String NUM = "num";
    public static final String PIC = "pic";
    public static final String CURRENTNUM = "currentnum";

    public AlertInfo_RORM() {
        super(AlertInfo.class);
    }

    @Override
    protected void parseAllConfigs() {
        // Must match the table name literal written by createTable.
        tableName = "AlertInfo";

        a_2 tmpColumnConfig;
        
        tmpColumnConfig = buildColumnConfig(
                PID,
                false, false,
                "", 
                false, false,
                false, true,
                "TEXT");
        allColumnConfigs.add(tmpColumnConfig);
        // The map key is the entity field name. The field "id" is stored in column "pid", while
        // the other fields share their column names.
        allFieldColumnConfigMapper.put("id", tmpColumnConfig);
        // pid is the only column placed in pkColumnConfigs, and the other five go to
        // noPkColumnConfigs.
        pkColumnConfigs.add(tmpColumnConfig);

        tmpColumnConfig = buildColumnConfig(
                PAGE,
                false, false,
                "", 
                false, false,
                false, false,
                "TEXT");
        allColumnConfigs.add(tmpColumnConfig);
        allFieldColumnConfigMapper.put(PAGE, tmpColumnConfig);
        noPkColumnConfigs.add(tmpColumnConfig);
        
        tmpColumnConfig = buildColumnConfig(
                PAGEID,
                false, false,
                "", 
                false, false,
                false, false,
                "TEXT");
        allColumnConfigs.add(tmpColumnConfig);
        allFieldColumnConfigMapper.put(PAGEID, tmpColumnConfig);
        noPkColumnConfigs.add(tmpColumnConfig);
        
        tmpColumnConfig = buildColumnConfig(
                NUM,
                false, false,
                "", 
                false, false,
                false, false,
                "TEXT");
        allColumnConfigs.add(tmpColumnConfig);
        allFieldColumnConfigMapper.put(NUM, tmpColumnConfig);
        noPkColumnConfigs.add(tmpColumnConfig);
        
        tmpColumnConfig = buildColumnConfig(
                PIC,
                false, false,
                "", 
                false, false,
                false, false,
                "TEXT");
        allColumnConfigs.add(tmpColumnConfig);
        allFieldColumnConfigMapper.put(PIC, tmpColumnConfig);
        noPkColumnConfigs.add(tmpColumnConfig);
        
        tmpColumnConfig = buildColumnConfig(
                CURRENTNUM,
                false, false,
                "", 
                false, false,
                false, false,
                "INTEGER");
        allColumnConfigs.add(tmpColumnConfig);
        allFieldColumnConfigMapper.put(CURRENTNUM, tmpColumnConfig);
        noPkColumnConfigs.add(tmpColumnConfig);
    }

    @Override
    public void createTable(com.wangjie.rapidorm.c.d.a.b_2 db, boolean ifNotExists) throws Exception {
        final StringBuilder sb = new StringBuilder();
        // Column order here matches the config order and bindInsertArgs. For ifNotExists true the
        // text starts "CREATE TABLE IF NOT EXISTS `AlertInfo` ( " and ends "`currentnum`
        // INTEGER);". The backticks quote each identifier.
        sb.append("CREATE TABLE ").append(ifNotExists ? "IF NOT EXISTS " : "").append("`").append("AlertInfo").append("`").append(" ( \n")
        .append("`").append(PID).append("`").append(" TEXT PRIMARY KEY ").append(",\n")
        .append("`").append(PAGE).append("`").append(" TEXT").append(",\n")
        .append("`").append(PAGEID).append("`").append(" TEXT").append(",\n")
        .append("`").append(NUM).append("`").append(" TEXT").append(",\n")
        .append("`").append(PIC).append("`").append(" TEXT").append(",\n")
        .append("`").append(CURRENTNUM).append("`").append(" INTEGER");
        sb.append(");");
        db.a(sb.toString());
    }

    @Override
    public AlertInfo parseFromCursor(Cursor cursor) {
        final AlertInfo tmpEntity = new AlertInfo();

        int tmpColumnIndex;

        // getColumnIndex returns -1 when the cursor lacks the column, for example when a query
        // selects only some columns. The field then keeps its default.
        tmpColumnIndex = cursor.getColumnIndex(PID);
        if(-1 != tmpColumnIndex) {
            // The isNull check turns SQL NULL into a Java null instead of whatever the getter
            // would return for it.
            tmpEntity.id = cursor.isNull(tmpColumnIndex) ? null : cursor.getString(tmpColumnIndex);
        }

        tmpColumnIndex = cursor.getColumnIndex(PAGE);
        if(-1 != tmpColumnIndex) {
            tmpEntity.page = cursor.isNull(tmpColumnIndex) ? null : cursor.getString(tmpColumnIndex);
        }

        tmpColumnIndex = cursor.getColumnIndex(PAGEID);
        if(-1 != tmpColumnIndex) {
            tmpEntity.pageid = cursor.isNull(tmpColumnIndex) ? null : cursor.getString(tmpColumnIndex);
        }

        tmpColumnIndex = cursor.getColumnIndex(NUM);
        if(-1 != tmpColumnIndex) {
            tmpEntity.num = cursor.isNull(tmpColumnIndex) ? null : cursor.getString(tmpColumnIndex);
        }

        tmpColumnIndex = cursor.getColumnIndex(PIC);
        if(-1 != tmpColumnIndex) {
            tmpEntity.pic = cursor.isNull(tmpColumnIndex) ? null : cursor.getString(tmpColumnIndex);
        }

        tmpColumnIndex = cursor.getColumnIndex(CURRENTNUM);
        if(-1 != tmpColumnIndex) {
            // Without the isNull check getInt would read NULL as 0, so a missing count and a count
            // of zero would look the same.
            tmpEntity.currentnum = cursor.isNull(tmpColumnIndex) ? null : Integer.valueOf(cursor.getInt(tmpColumnIndex));
        }

        return tmpEntity;
    }

    @Override
    public int bindPkArgs(AlertInfo entity, com.wangjie.rapidorm.c.d.c.b_2 statement, int startIndex) {
        // Statement positions here are 1-based, so the first bound position is startIndex + 1. For
        // example startIndex 0 binds id at position 1 and returns 1.
        int currentIndex = startIndex;
        ++currentIndex;
        // A null field takes the one-argument call and any other value the two-argument call.
        // Every bind block below follows this pattern.
        if(entity.id == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.id);
        }

        return currentIndex;
    }
    
    @Override
    public int bindInsertArgs(AlertInfo entity, com.wangjie.rapidorm.c.d.c.b_2 statement, int startIndex) {
        // Binds all six columns including the key, in table order. startIndex 0 uses positions 1
        // to 6 and returns 6.
        int currentIndex = startIndex;
        ++currentIndex;
        if(entity.id == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.id);
        }

        ++currentIndex;
        if(entity.page == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.page);
        }

        ++currentIndex;
        if(entity.pageid == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.pageid);
        }

        ++currentIndex;
        if(entity.num == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.num);
        }

        ++currentIndex;
        if(entity.pic == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.pic);
        }

        ++currentIndex;
        if(entity.currentnum == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.currentnum.intValue());
        }

        return currentIndex;
    }
    
    @Override
    public int bindUpdateArgs(AlertInfo entity, com.wangjie.rapidorm.c.d.c.b_2 statement, int startIndex) {
        // Binds only the five non-key columns and omits pid. For example, startIndex 0 fills
        // positions 1 to 5 and returns 5, and passing 5 to bindPkArgs would then bind id at
        // position 6.
        int currentIndex = startIndex;
        
        ++currentIndex;
        if(entity.page == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.page);
        }

        ++currentIndex;
        if(entity.pageid == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.pageid);
        }

        ++currentIndex;
        if(entity.num == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.num);
        }

        ++currentIndex;
        if(entity.pic == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.pic);
        }

        ++currentIndex;
        if(entity.currentnum == null) {
            statement.a(currentIndex);
        } else {
            statement.a(currentIndex, entity.currentnum.intValue());
        }

        return currentIndex;
    }
    
}
