/*
 * Maps VipData to the VipData table. i builds one column object per field and adds each one to the
 * inherited collections. The three binding methods write field values into numbered statement
 * slots, a(Cursor) rebuilds an object from a row, and a(database, ifNotExists) builds the CREATE
 * TABLE text. The column order user_id, vname, vtype, vetime, expire, type is the same in all of
 * them, and the slot numbering depends on it.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai;

import android.database.Cursor;

import com.wangjie.rapidorm.c.a.b;

public class VipDataTable extends b<VipData> {
  public VipDataTable() {
    super(VipData.class);
  }

  @Override
  protected void i() {
    this.a_4 = "VipData";
    // Each column goes into c and, keyed by its Java field name, into d; the five non-type columns
    // also go into f.
    com.wangjie.rapidorm.c.a.a userIdColumn = a("user_id", false, false, "", false, false, false, false, "TEXT");
    this.c.add(userIdColumn);
    this.d.put("userId", userIdColumn);
    this.f.add(userIdColumn);
    com.wangjie.rapidorm.c.a.a vnameColumn = a("vname", false, false, "", false, false, false, false, "TEXT");
    this.c.add(vnameColumn);
    this.d.put("vname", vnameColumn);
    this.f.add(vnameColumn);
    com.wangjie.rapidorm.c.a.a vtypeColumn = a("vtype", false, false, "", false, false, false, false, "INTEGER");
    this.c.add(vtypeColumn);
    this.d.put("vtype", vtypeColumn);
    this.f.add(vtypeColumn);
    com.wangjie.rapidorm.c.a.a vetimeColumn = a("vetime", false, false, "", false, false, false, false, "LONG");
    this.c.add(vetimeColumn);
    this.d.put("vetime", vetimeColumn);
    this.f.add(vetimeColumn);
    com.wangjie.rapidorm.c.a.a expireColumn = a("expire", false, false, "", false, false, false, false, "INTEGER");
    this.c.add(expireColumn);
    this.d.put("expire", expireColumn);
    this.f.add(expireColumn);
    // "type" is the primary key column
    com.wangjie.rapidorm.c.a.a typeColumn = a("type", false, false, "", false, false, false, true, "TEXT");
    // The typeColumn call differs from the others only in its eighth argument, true, and that
    // column is added to e instead of f.
    this.c.add(typeColumn);
    this.d.put("type", typeColumn);
    this.e.add(typeColumn);
  }

  @Override
  public int b(VipData vipData, com.wangjie.rapidorm.c.d.c.b statement, int i) {
    // Binds only type, into slot i + 1, and returns that slot number; with i = 5 it writes slot 6
    // and returns 6.
    int i2 = i + 1;
    if (vipData.type == null) {
      statement.a(i2);
    } else {
      statement.a(i2, vipData.type);
    }
    return i2;
  }

  @Override
  public int c(VipData vipData, com.wangjie.rapidorm.c.d.c.b statement, int i) {
    // Binds the five non-type fields into slots i + 1 to i + 5 and returns the last one; from i =
    // 0 it fills slots 1 through 5 and returns 5, so b can follow with type at slot 6.
    i++;
    if (vipData.userId == null) {
      statement.a(i);
    } else {
      statement.a(i, vipData.userId);
    }
    i++;
    if (vipData.vname == null) {
      statement.a(i);
    } else {
      statement.a(i, vipData.vname);
    }
    i++;
    statement.a(i, vipData.vtype);
    i++;
    statement.a(i, vipData.vetime);
    i++;
    statement.a(i, vipData.expire);
    return i;
  }

  @Override
  public int a(VipData vipData, com.wangjie.rapidorm.c.d.c.b statement, int i) {
    // Binds all six fields with type last, in column-list order, and returns i + 6; from i = 0 the
    // slots are 1 to 6.
    i++;
    if (vipData.userId == null) {
      statement.a(i);
    } else {
      statement.a(i, vipData.userId);
    }
    i++;
    if (vipData.vname == null) {
      statement.a(i);
    } else {
      statement.a(i, vipData.vname);
    }
    i++;
    statement.a(i, vipData.vtype);
    i++;
    statement.a(i, vipData.vetime);
    i++;
    statement.a(i, vipData.expire);
    i++;
    if (vipData.type == null) {
      statement.a(i);
    } else {
      statement.a(i, vipData.type);
    }
    return i;
  }

  @Override
  public VipData a(Cursor cursor) {
    VipData vipData = new VipData();
    // Columns are looked up by name, so a cursor that lacks one (index -1) leaves that field at
    // its default instead of failing.
    int columnIndex = cursor.getColumnIndex("user_id");
    String str = null;
    if (-1 != columnIndex) {
      vipData.userId = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
    }
    columnIndex = cursor.getColumnIndex("vname");
    if (-1 != columnIndex) {
      vipData.vname = cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
    }
    columnIndex = cursor.getColumnIndex("vtype");
    if (-1 != columnIndex) {
      // A SQL NULL in a numeric column reads as 0, so it cannot be told apart from a stored 0.
      vipData.vtype = cursor.isNull(columnIndex) ? 0 : cursor.getInt(columnIndex);
    }
    columnIndex = cursor.getColumnIndex("vetime");
    if (-1 != columnIndex) {
      vipData.vetime = cursor.isNull(columnIndex) ? 0L : cursor.getLong(columnIndex);
    }
    columnIndex = cursor.getColumnIndex("expire");
    if (-1 != columnIndex) {
      vipData.expire = cursor.isNull(columnIndex) ? 0 : cursor.getInt(columnIndex);
    }
    columnIndex = cursor.getColumnIndex("type");
    if (-1 != columnIndex) {
      // str starts as null, so a NULL type cell leaves type null.
      if (!cursor.isNull(columnIndex)) {
        str = cursor.getString(columnIndex);
      }
      vipData.type = str;
    }
    return vipData;
  }

  @Override
  public void a(com.wangjie.rapidorm.c.d.a.b database, boolean ifNotExists) throws Exception {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append("CREATE TABLE ");
    // The column names and types written here must stay in step with those given in i, since both
    // describe the same table.
    stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : "");
    stringBuilder.append("`VipData` ( \n");
    stringBuilder.append("`user_id` TEXT,\n");
    stringBuilder.append("`vname` TEXT,\n");
    stringBuilder.append("`vtype` INTEGER,\n");
    stringBuilder.append("`vetime` LONG,\n");
    stringBuilder.append("`expire` INTEGER,\n");
    stringBuilder.append("`type` TEXT PRIMARY KEY );");
    database.b(stringBuilder.toString());
  }
}
