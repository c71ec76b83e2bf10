/*
 * DAO contract for date_takens rows: a bulk insert, a lookup by parent path and a full read.
 */
package app.media2;

import java.util.List;

import def.model.DateTakenEntity;

/** The date_takens table (DateTakenDaoImpl). */
public interface DateTakenDao {
    void insert(List<DateTakenEntity> items);

    List<DateTakenEntity> getByParentPath(String parentPath);

    List<DateTakenEntity> getAll();
}
