/*
 * Tells DBFlow how to store Message models in the `Message` table and read them back, keyed by Id.
 * The two boolean fields have no SQLite type of their own, so each bind path turns them into 1 or
 * 0, and loadFromCursor turns the stored number back into a boolean, falling back to false. The
 * bind methods, ALL_COLUMN_PROPERTIES and the SQL strings all list the ten columns in one order,
 * Id first and ReadDate last. Updates, deletes and exists locate a row by Id alone.
 */
package com.Nornezo.Atiran.Hamrah.Models.fdb;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps Message to the `Message` table, keyed by Id: the columns of AppDatabase.Migration4 and the
 * two that Migration5 adds. isImportant and isRead are stored as 0 or 1.
 */
public final class Message_Table extends ModelAdapter<Message> {

  public static final Property<Integer> Id = new Property<Integer>(Message.class, "Id");

  public static final Property<Integer> Status = new Property<Integer>(Message.class, "Status");

  public static final Property<Integer> VisitorId = new Property<Integer>(Message.class, "VisitorId");

  public static final Property<Boolean> isImportant = new Property<Boolean>(Message.class, "isImportant");

  public static final Property<String> Description = new Property<String>(Message.class, "Description");

  public static final Property<String> CreateDate = new Property<String>(Message.class, "CreateDate");

  public static final Property<String> Title = new Property<String>(Message.class, "Title");

  public static final Property<Boolean> isRead = new Property<Boolean>(Message.class, "isRead");

  public static final Property<String> CreateTime = new Property<String>(Message.class, "CreateTime");

  public static final Property<String> ReadDate = new Property<String>(Message.class, "ReadDate");

  /**
   * The same order as getCompiledStatementQuery. A new column has to be added here, in
   * getProperty, in each bind method, in the SQL strings and in loadFromCursor, at matching
   * positions.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{Id, Status, VisitorId, isImportant, Description, CreateDate, Title, isRead, CreateTime, ReadDate};

  public Message_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Message> getModelClass() {
    return Message.class;
  }

  @Override
  public final String getTableName() {
    return "`Message`";
  }

  @Override
  public final Message newInstance() {
    return new Message();
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded wraps a bare name in backticks, so "isRead" and "`isRead`" match the same
    // case; any other name throws.
    switch (QueryBuilder.quoteIfNeeded(columnName)) {
      case "`Id`": {
        return Id;
      }
      case "`Status`": {
        return Status;
      }
      case "`VisitorId`": {
        return VisitorId;
      }
      case "`isImportant`": {
        return isImportant;
      }
      case "`Description`": {
        return Description;
      }
      case "`CreateDate`": {
        return CreateDate;
      }
      case "`Title`": {
        return Title;
      }
      case "`isRead`": {
        return isRead;
      }
      case "`CreateTime`": {
        return CreateTime;
      }
      case "`ReadDate`": {
        return ReadDate;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Message model) {
    values.put("`Id`", model.Id);
    values.put("`Status`", model.Status);
    values.put("`VisitorId`", model.VisitorId);
    // ContentValues gets the Integer 1 or 0 rather than a Boolean, which matches the INTEGER
    // column and what bindToInsertStatement writes.
    values.put("`isImportant`", model.isImportant ? 1 : 0);
    values.put("`Description`", model.Description);
    values.put("`CreateDate`", model.CreateDate);
    values.put("`Title`", model.Title);
    values.put("`isRead`", model.isRead ? 1 : 0);
    values.put("`CreateTime`", model.CreateTime);
    values.put("`ReadDate`", model.ReadDate);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Message model, int start) {
    // With start 0 Id goes to parameter 1 and ReadDate to parameter 10; each position has to stay
    // aligned with the column list of getCompiledStatementQuery.
    statement.bindLong(1 + start, model.Id);
    statement.bindLong(2 + start, model.Status);
    statement.bindLong(3 + start, model.VisitorId);
    // true is bound as 1L and false as 0L, the same values bindToInsertValues and
    // bindToUpdateStatement use.
    statement.bindLong(4 + start, model.isImportant ? 1L : 0L);
    statement.bindStringOrNull(5 + start, model.Description);
    statement.bindStringOrNull(6 + start, model.CreateDate);
    statement.bindStringOrNull(7 + start, model.Title);
    statement.bindLong(8 + start, model.isRead ? 1L : 0L);
    statement.bindStringOrNull(9 + start, model.CreateTime);
    statement.bindStringOrNull(10 + start, model.ReadDate);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Message model) {
    // Example: a message with Id 42 that has been read binds 42 at positions 1 and 11 and 1 at
    // position 8, so row 42 keeps its Id and stores isRead as 1.
    statement.bindLong(1, model.Id);
    statement.bindLong(2, model.Status);
    statement.bindLong(3, model.VisitorId);
    statement.bindLong(4, model.isImportant ? 1L : 0L);
    statement.bindStringOrNull(5, model.Description);
    statement.bindStringOrNull(6, model.CreateDate);
    statement.bindStringOrNull(7, model.Title);
    statement.bindLong(8, model.isRead ? 1L : 0L);
    statement.bindStringOrNull(9, model.CreateTime);
    statement.bindStringOrNull(10, model.ReadDate);
    // Position 11 is the WHERE key.
    statement.bindLong(11, model.Id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Message model) {
    // The single parameter of getDeleteStatementQuery.
    statement.bindLong(1, model.Id);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `Message`(`Id`,`Status`,`VisitorId`,`isImportant`,`Description`,`CreateDate`,`Title`,`isRead`,`CreateTime`,`ReadDate`) VALUES (?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `Message` SET `Id`=?,`Status`=?,`VisitorId`=?,`isImportant`=?,`Description`=?,`CreateDate`=?,`Title`=?,`isRead`=?,`CreateTime`=?,`ReadDate`=? WHERE `Id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `Message` WHERE `Id`=?";
  }

  @Override
  public final String getCreationQuery() {
    // Id is the INTEGER primary key, so inserting a second row with an Id that is already stored
    // fails. IF NOT EXISTS means a table that was already created keeps its columns, so columns
    // added later have to come from migrations.
    return "CREATE TABLE IF NOT EXISTS `Message`(`Id` INTEGER, `Status` INTEGER, `VisitorId` INTEGER, `isImportant` INTEGER, `Description` TEXT, `CreateDate` TEXT, `Title` TEXT, `isRead` INTEGER, `CreateTime` TEXT, `ReadDate` TEXT, PRIMARY KEY(`Id`))";
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Message model) {
    model.Id = cursor.getIntOrDefault("Id");
    model.Status = cursor.getIntOrDefault("Status");
    model.VisitorId = cursor.getIntOrDefault("VisitorId");
    // getColumnIndex gives -1 when the cursor lacks the column, as with a query that selects only
    // some columns. Together with the NULL check, this keeps getBoolean away from absent or NULL
    // values and lets isImportant default to false.
    int index_isImportant = cursor.getColumnIndex("isImportant");
    if (index_isImportant != -1 && !cursor.isNull(index_isImportant)) {
      // Reads the stored integer back as a boolean, so a row written with 1 loads as true and one
      // written with 0 as false.
      model.isImportant = cursor.getBoolean(index_isImportant);
    } else {
      model.isImportant = false;
    }
    model.Description = cursor.getStringOrDefault("Description");
    model.CreateDate = cursor.getStringOrDefault("CreateDate");
    model.Title = cursor.getStringOrDefault("Title");
    // Handled like isImportant: a missing or NULL isRead loads as false, so the message counts as
    // unread.
    int index_isRead = cursor.getColumnIndex("isRead");
    if (index_isRead != -1 && !cursor.isNull(index_isRead)) {
      model.isRead = cursor.getBoolean(index_isRead);
    } else {
      model.isRead = false;
    }
    model.CreateTime = cursor.getStringOrDefault("CreateTime");
    // Strings that are NULL or absent load as null, and the int columns above load as 0.
    model.ReadDate = cursor.getStringOrDefault("ReadDate");
  }

  @Override
  public final boolean exists(Message model, DatabaseWrapper wrapper) {
    // Counts rows with this Id and is true when one is found, which a save uses to choose update
    // over insert.
    return SQLite.selectCountOf()
    .from(Message.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Message model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only Id is matched, so no other field affects which row an update, delete or exists finds.
    clause.and(Id.eq(model.Id));
    return clause;
  }
}
