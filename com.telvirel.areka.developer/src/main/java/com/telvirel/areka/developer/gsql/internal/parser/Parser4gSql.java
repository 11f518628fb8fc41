/*
 * Parses a gSQL script into an array of statement objects, one per statement, in source order.
 * getStmts picks a builder method from the kind of the next token. Each builder consumes its
 * leading keyword and stores that keyword's image as the statement type. It then collects the
 * remaining token images up to a closing token kind. stmtList closes on kind 127, procedureList on
 * 131, and the comment lists on 137 and 139. All methods share one cursor (token, jj_ntk, jj_gen),
 * so one instance reads one stream at a time and must be ReInit before reuse.
 */
package com.telvirel.areka.developer.gsql.internal.parser;

import com.telvirel.areka.developer.gsql.internal.stmt.Stmt4gSql;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4AutoCommit;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4Exception;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4Ignore;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4LoadScript;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4Set;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4Show;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4Spool;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtCommand4Variable;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtComment;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteQuery;
import com.telvirel.areka.developer.gsql.internal.stmt.StmtExecuteUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Every parse method moves the shared cursor fields forward, so calls on one instance must not
 * overlap. The failure bookkeeping (jj_la1, jj_expentries) is only meaningful for the most recent
 * failure.
 */
public class Parser4gSql implements Parser4gSqlConstants {


    /**
     * Parses one statement, then calls itself for the next one until it reaches end-of-input kind
     * 0. The result is built from the tail up. For three statements, the deepest call sees kind 0
     * and returns [s3], the next returns [s2, s3], and the first returns [s1, s2, s3]. Empty input
     * fails: kind 0 is not a statement starter in the first switch. Each statement adds one stack
     * level.
     */
    public final Stmt4gSql[] getStmts() throws ParseException {
    List<Stmt4gSql> stmtList = new ArrayList<Stmt4gSql>();
    Stmt4gSql[] stmts = null;

    Stmt4gSql stmt = null;
      // jj_ntk holds the next token's kind, and -1 means it has not been read since the last
      // consume. Calling jj_ntk() fetches the token and caches its kind without consuming it.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 5:
        stmt = Select();
        break;
      case 6:
        stmt = Insert();
        break;
      case 7:
        stmt = Delete();
        break;
      case 8:
        stmt = Update();
        break;
      case 9:
        stmt = Enqueue();
        break;
      case 10:
        stmt = Dequeue();
        break;
      case 11:
        stmt = Move();
        break;
      case 12:
        stmt = LockTable();
        break;
      case 13:
        stmt = Alter();
        break;
      case 14:
        stmt = Drop();
        break;
      case 15:
        stmt = Create();
        break;
      case 16:
        stmt = Truncate();
        break;
      case 17:
        stmt = Rename();
        break;
      case 18:
        stmt = Grant();
        break;
      case 19:
        stmt = Revoke();
        break;
      case 22:
        stmt = Commit();
        break;
      case 23:
        stmt = Savepoint();
        break;
      case 24:
        stmt = Rollback();
        break;
      case 53:
        stmt = Command4AutoCommit();
        break;
      case 54:
      case 55:
        stmt = Command4LoadScript();
        break;
      case 56:
        stmt = Command4Spool();
        break;
      case 57:
        // SET TRANSACTION is told apart from the SET command by a two-token lookahead
        if (jj_2_1(2)) {
          stmt = SetTransaction();
        } else {
          // jj_2_1 only scans ahead and does not consume, so the next kind here is still 57 and
          // control reaches Command4Set.
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 57:
            stmt = Command4Set();
            break;
          default:
            // Marks choice point 0 as failed at the current generation, so generateParseException
            // adds that row's expected kinds to the message.
            jj_la1[0] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
        }
        break;
      case 69:
        stmt = Command4Show();
        break;
      case 71:
      case 72:
      case 73:
      case 74:
        stmt = Command4Variable();
        break;
      case 75:
      case 76:
      case 77:
      case 78:
        stmt = Command4Ignore();
        break;
      case 79:
      case 80:
      case 81:
      case 82:
      case 83:
      case 84:
        stmt = Command4Exception();
        break;
      case 135:
        stmt = SingleLineComment();
        break;
      case 136:
        stmt = MultiLineComment();
        break;
      default:
        // Asking jj_consume_token for kind -1 makes it fail and throw the exception that lists
        // every kind allowed here. Those kinds come from row 1 of the jj_la1 tables, and jj_kind
        // adds none because it is reset to -1.
        jj_la1[1] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    // stmt is never null here, because every case above either assigns it or throws.
    stmtList.add(stmt);
      // After a statement, only end of input or the start of another statement is accepted. Any
      // other kind fails at choice point 2.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      // Kind 0 is consumed, which stops the recursion. The list then holds only this level's
      // statement.
      case 0:
        jj_consume_token(0);
        break;
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 22:
      case 23:
      case 24:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
      case 69:
      case 71:
      case 72:
      case 73:
      case 74:
      case 75:
      case 76:
      case 77:
      case 78:
      case 79:
      case 80:
      case 81:
      case 82:
      case 83:
      case 84:
      case 135:
      case 136:
          // The nested call returns every later statement in order. Appending them after this
          // level's statement keeps the source order.
          stmts = getStmts();
             for(Stmt4gSql statement : stmts) {
                   stmtList.add(statement);
              }
        break;
      default:
        jj_la1[2] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
         // toArray with a presized array returns exactly stmtList.size() elements.
         return stmtList.toArray(new Stmt4gSql[stmtList.size()]);
  }

  /**
   * Consumes kind 5 and uses its image as the type. The body text from stmtList is appended, and
   * its closing kind 127 is consumed but not stored.
   */
  final public StmtExecuteQuery Select() throws ParseException {
    StmtExecuteQuery select = new StmtExecuteQuery();
    StringBuffer buffer = null;
      Token token = null;
      token = jj_consume_token(5);
      select.setType(token.image);
      select.append(stmtList());
      return select;
  }

  /**
   * Same shape as Select, but it builds a StmtExecuteUpdate; the matching methods for kinds 7 to
   * 12 and 17 to 19 follow the same pattern.
   */
  final public StmtExecuteUpdate Insert() throws ParseException {
    StmtExecuteUpdate insert = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(6);
      insert.setType(token.image);
      insert.append(stmtList());
      return insert;
  }

  final public StmtExecuteUpdate Update() throws ParseException {
    StmtExecuteUpdate update = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(8);
      update.setType(token.image);
      update.append(stmtList());
      return update;
  }

  final public StmtExecuteUpdate Delete() throws ParseException {
    StmtExecuteUpdate delete = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(7);
      delete.setType(token.image);
      delete.append(stmtList());
      return delete;
  }

  final public StmtExecuteUpdate Enqueue() throws ParseException {
    StmtExecuteUpdate enqueue = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(9);
      enqueue.setType(token.image);
      enqueue.append(stmtList());
      return enqueue;
  }

  final public StmtExecuteUpdate Dequeue() throws ParseException {
    StmtExecuteUpdate dequeue = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(10);
      dequeue.setType(token.image);
      dequeue.append(stmtList());
      return dequeue;
  }

  final public StmtExecuteUpdate Move() throws ParseException {
    StmtExecuteUpdate move = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(11);
      move.setType(token.image);
      move.append(stmtList());
      return move;
  }

  final public StmtExecuteUpdate LockTable() throws ParseException {
    StmtExecuteUpdate lockTable = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(12);
      lockTable.setType(token.image);
      lockTable.append(stmtList());
      return lockTable;
  }

  /**
   * There are two accepted shapes after kind 15. The first is an optional 88 followed by a
   * required 89, then one of 90 to 94. The second is a single kind from 95 to 110, except 102.
   * Kinds 90 to 93 switch to procedureList, which reads up to kind 131 instead of 127. For tokens
   * 15, 88, 89, 92, the type is the image of 15. The images of 88, 89 and 92 are appended, then
   * the procedure text, and the procedure flag is set.
   */
  final public StmtExecuteUpdate Create() throws ParseException {
    StmtExecuteUpdate create = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(15);
      create.setType(token.image);
      // The outer switch also admits kind 88, but the inner switches then require 89 and one of 90
      // to 94. So 15, 88, 89, 95 fails at choice point 6.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 88:
      case 90:
      case 91:
      case 92:
      case 93:
      case 94:
        // The 88 prefix is optional. When it is absent, jj_la1[4] is only stamped and parsing
        // continues.
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 88:
          create.append(jj_consume_token(88).image);
          create.append(jj_consume_token(89).image);
          break;
        default:
          jj_la1[4] = jj_gen;
          ;
        }
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 90:
        case 91:
        case 92:
        case 93:
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case 90:
            token = jj_consume_token(90);
            break;
          case 91:
            token = jj_consume_token(91);
            break;
          case 92:
            token = jj_consume_token(92);
            break;
          case 93:
            token = jj_consume_token(93);
            break;
          default:
            jj_la1[5] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
              // procedure-like objects are read up to their own terminator
              create.setCreateProcedure(true);
              // The procedure branch returns directly, so it never reaches the shared return at
              // the end of the method.
              create.append(token.image);
              create.append(procedureList());
              return create;
        // Kind 94 takes the ordinary path: its image, then the body up to kind 127.
        case 94:
          create.append(jj_consume_token(94).image);
          create.append(stmtList());
          return create;
        default:
          jj_la1[6] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      case 95:
      case 96:
      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 103:
      case 104:
      case 105:
      case 106:
      case 107:
      case 108:
      case 109:
      case 110:
        // Whichever object kind is matched, its image follows the type. Kind 102 falls to the
        // default and fails at choice point 3.
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case 95:
          token = jj_consume_token(95);
          break;
        case 96:
          token = jj_consume_token(96);
          break;
        case 97:
          token = jj_consume_token(97);
          break;
        case 98:
          token = jj_consume_token(98);
          break;
        case 99:
          token = jj_consume_token(99);
          break;
        case 100:
          token = jj_consume_token(100);
          break;
        case 101:
          token = jj_consume_token(101);
          break;
        case 103:
          token = jj_consume_token(103);
          break;
        case 104:
          token = jj_consume_token(104);
          break;
        case 105:
          token = jj_consume_token(105);
          break;
        case 106:
          token = jj_consume_token(106);
          break;
        case 107:
          token = jj_consume_token(107);
          break;
        case 108:
          token = jj_consume_token(108);
          break;
        case 109:
          token = jj_consume_token(109);
          break;
        case 110:
          token = jj_consume_token(110);
          break;
        default:
          jj_la1[3] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        create.append(token.image);
        create.append(stmtList());
        break;
      default:
        jj_la1[7] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return create;
  }

  /**
   * The second token must be one of the fifteen listed kinds. Its image is appended before the
   * body, so the query text starts with both keywords.
   */
  final public StmtExecuteUpdate Alter() throws ParseException {
    StmtExecuteUpdate alter = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(13);
      alter.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 20:
        token = jj_consume_token(20);
        break;
      case 21:
        token = jj_consume_token(21);
        break;
      case 28:
        token = jj_consume_token(28);
        break;
      case 31:
        token = jj_consume_token(31);
        break;
      case 32:
        token = jj_consume_token(32);
        break;
      case 34:
        token = jj_consume_token(34);
        break;
      case 35:
        token = jj_consume_token(35);
        break;
      case 36:
        token = jj_consume_token(36);
        break;
      case 37:
        token = jj_consume_token(37);
        break;
      case 39:
        token = jj_consume_token(39);
        break;
      case 41:
        token = jj_consume_token(41);
        break;
      case 43:
        token = jj_consume_token(43);
        break;
      case 49:
        token = jj_consume_token(49);
        break;
      case 50:
        token = jj_consume_token(50);
        break;
      case 51:
        token = jj_consume_token(51);
        break;
      default:
        jj_la1[8] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      alter.append(token.image);
      alter.append(stmtList());
      return alter;
  }

  /**
   * Accepts a wider second-token set than Alter: it also allows 33, 38, 40, 42 and 52.
   */
  final public StmtExecuteUpdate Drop() throws ParseException {
    StmtExecuteUpdate drop = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(14);
      drop.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 28:
        token = jj_consume_token(28);
        break;
      case 31:
        token = jj_consume_token(31);
        break;
      case 32:
        token = jj_consume_token(32);
        break;
      case 33:
        token = jj_consume_token(33);
        break;
      case 34:
        token = jj_consume_token(34);
        break;
      case 35:
        token = jj_consume_token(35);
        break;
      case 36:
        token = jj_consume_token(36);
        break;
      case 37:
        token = jj_consume_token(37);
        break;
      case 38:
        token = jj_consume_token(38);
        break;
      case 39:
        token = jj_consume_token(39);
        break;
      case 40:
        token = jj_consume_token(40);
        break;
      case 41:
        token = jj_consume_token(41);
        break;
      case 42:
        token = jj_consume_token(42);
        break;
      case 43:
        token = jj_consume_token(43);
        break;
      case 49:
        token = jj_consume_token(49);
        break;
      case 50:
        token = jj_consume_token(50);
        break;
      case 51:
        token = jj_consume_token(51);
        break;
      case 52:
        token = jj_consume_token(52);
        break;
      default:
        jj_la1[9] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      drop.append(token.image);
      drop.append(stmtList());
      return drop;
  }

  final public StmtExecuteUpdate Grant() throws ParseException {
    StmtExecuteUpdate grant = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
      token = jj_consume_token(18);
      grant.setType(token.image);
      grant.append(stmtList());
      return grant;
  }

  final public StmtExecuteUpdate Revoke() throws ParseException {
    StmtExecuteUpdate revoke = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(19);
      revoke.setType(token.image);
      revoke.append(stmtList());
      return revoke;
  }

  /**
   * Only kind 34 may follow kind 16. Any other token fails inside jj_consume_token with kind 34
   * reported as expected.
   */
  final public StmtExecuteUpdate Truncate() throws ParseException {
    StmtExecuteUpdate truncate = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(16);
      truncate.setType(token.image);
      token = jj_consume_token(34);
      truncate.append(token.image);
      truncate.append(stmtList());
      return truncate;
  }

  final public StmtExecuteUpdate Rename() throws ParseException {
    StmtExecuteUpdate rename = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(17);
      rename.setType(token.image);
      rename.append(stmtList());
      return rename;
  }

  /**
   * A body is optional. If kind 127 comes at once, it is consumed and nothing is appended, so the
   * statement holds only the type. Body tokens start with a quote kind (121 to 126) or a plain
   * kind 128.
   */
  final public StmtExecuteUpdate Commit() throws ParseException {
    StmtExecuteUpdate commit = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
      String temp = null;
    token = jj_consume_token(22);
      commit.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 128:
        commit.append(stmtList());
        break;
      // A bare terminator ends the statement here. stmtList is not called, so it cannot fail on an
      // empty body.
      case 127:
        jj_consume_token(127);
        break;
      default:
        jj_la1[10] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return commit;
  }

  final public StmtExecuteUpdate Savepoint() throws ParseException {
    StmtExecuteUpdate savepoint = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(23);
      savepoint.setType(token.image);
      savepoint.append(stmtList());
      return savepoint;
  }

  /**
   * Same optional-body rule as Commit, recorded at choice point 11.
   */
  final public StmtExecuteUpdate Rollback() throws ParseException {
    StmtExecuteUpdate rollback = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
      String temp = null;
    token = jj_consume_token(24);
      rollback.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 128:
        rollback.append(stmtList());
        break;
      case 127:
        jj_consume_token(127);
        break;
      default:
        jj_la1[11] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return rollback;
  }

  /**
   * Reached only after jj_2_1 has seen kinds 57 then 25. Both are consumed in that order, and the
   * image of 25 starts the appended text.
   */
  final public StmtExecuteUpdate SetTransaction() throws ParseException {
    StmtExecuteUpdate setTransaction = new StmtExecuteUpdate();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(57);
      setTransaction.setType(token.image);
      token = jj_consume_token(25);
      setTransaction.append(token.image);
      setTransaction.append(stmtList());
      return setTransaction;
  }

  /**
   * Stores the image of kind 135 as the type. The body is read up to kind 137, which is consumed
   * but not appended.
   */
  final public StmtComment SingleLineComment() throws ParseException {
    StmtComment singleLineComment = new StmtComment();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(135);
      singleLineComment.setType(token.image);
      singleLineComment.append(singleLineCommentList());
      return singleLineComment;
  }

  /**
   * Each call adds one body piece, then either recurses for the next piece or consumes the closing
   * kind 137. Pieces are joined with no separator, and each piece adds one stack level.
   */
  final public String singleLineCommentList() throws ParseException {
    StringBuffer buffer = new StringBuffer();
      Token token = null;
    buffer.append(singleLineCommentBody());
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 138:
        buffer.append(singleLineCommentList());
        break;
      case 137:
        token = jj_consume_token(137);
        break;
      default:
        jj_la1[12] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return buffer.toString();
  }

  /**
   * A comment piece is a quoted token (121 to 126) or a plain comment token, kind 138. The piece's
   * image is returned unchanged.
   */
  final public String singleLineCommentBody() throws ParseException {
      Token token = null;
      String temp = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
        temp = singleQuote();
        break;
      case 124:
      case 125:
      case 126:
        temp = dobuleQuote();
        break;
      case 138:
        token = jj_consume_token(138);
        temp = token.image;
        break;
      default:
        jj_la1[13] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return temp;
  }

  /**
   * The body list consumes its closing kind 139 without keeping its image, so the literal closing
   * marker is appended here to restore the text.
   */
  final public StmtComment MultiLineComment() throws ParseException {
    StmtComment multiLineComment = new StmtComment();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(136);
      multiLineComment.setType(token.image);
      multiLineComment.append(multiLineCommentList());
      multiLineComment.append("*/");
      return multiLineComment;
  }

  /**
   * Same recursion as singleLineCommentList, with plain pieces of kind 140 and the closing kind
   * 139.
   */
  final public String multiLineCommentList() throws ParseException {
    StringBuffer buffer = new StringBuffer();
    Token token       = null;
    buffer.append(multiLineCommentBody());
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 140:
        buffer.append(multiLineCommentList());
        break;
      case 139:
        token = jj_consume_token(139);
        break;
      default:
        jj_la1[14] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return buffer.toString();
  }

  final public String multiLineCommentBody() throws ParseException {
      Token token = null;
      String temp = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
        temp = singleQuote();
        break;
      case 124:
      case 125:
      case 126:
        temp = dobuleQuote();
        break;
      case 140:
        token = jj_consume_token(140);
        temp = token.image;
        break;
      default:
        jj_la1[15] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return temp;
  }

  /**
   * Kinds 54 and 55 both produce a StmtCommand4LoadScript, and the type keeps whichever image was
   * read. A body is required, because stmtList needs at least one piece.
   */
  final public StmtCommand4LoadScript Command4LoadScript() throws ParseException {
    StmtCommand4LoadScript loadScript = new StmtCommand4LoadScript();
    StringBuffer buffer = null;
      Token token = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 54:
        token = jj_consume_token(54);
        break;
      case 55:
        token = jj_consume_token(55);
        break;
      default:
        jj_la1[16] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      loadScript.setType(token.image);
      loadScript.append(stmtList());
      return loadScript;
  }

  final public StmtCommand4Spool Command4Spool() throws ParseException {
    StmtCommand4Spool spool = new StmtCommand4Spool();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(56);
      spool.setType(token.image);
      spool.append(stmtList());
      return spool;
  }

  /**
   * Kind 53 with a required body up to kind 127.
   */
  final public StmtCommand4AutoCommit Command4AutoCommit() throws ParseException {
    StmtCommand4AutoCommit commitMode = new StmtCommand4AutoCommit();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(53);
      commitMode.setType(token.image);
      commitMode.append(stmtList());
      return commitMode;
  }

  /**
   * Accepts one of kinds 75 to 78 with an optional body, the same way Commit does. getStmts still
   * adds the resulting object to its list.
   */
  final public StmtCommand4Ignore Command4Ignore() throws ParseException {
    StmtCommand4Ignore ignore = new StmtCommand4Ignore();
    StringBuffer buffer = null;
      Token token = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 75:
        token = jj_consume_token(75);
        break;
      case 76:
        token = jj_consume_token(76);
        break;
      case 77:
        token = jj_consume_token(77);
        break;
      case 78:
        token = jj_consume_token(78);
        break;
      default:
        jj_la1[17] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      ignore.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 128:
        ignore.append(stmtList());
        break;
      case 127:
        jj_consume_token(127);
        break;
      default:
        jj_la1[18] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return ignore;
  }

  /**
   * Never returns normally. After reading the whole statement it throws a ParseException with a
   * message. getStmts does not catch the exception, so one such command anywhere makes the whole
   * script fail with that message.
   */
  final public StmtCommand4Exception Command4Exception() throws ParseException {
    StmtCommand4Exception exception = new StmtCommand4Exception();
    StringBuffer buffer = null;
      Token token = null;
      StringBuffer temp = new StringBuffer();
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 79:
        token = jj_consume_token(79);
        break;
      case 80:
        token = jj_consume_token(80);
        break;
      case 81:
        token = jj_consume_token(81);
        break;
      case 82:
        token = jj_consume_token(82);
        break;
      case 83:
        token = jj_consume_token(83);
        break;
      case 84:
        token = jj_consume_token(84);
        break;
      default:
        jj_la1[19] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      exception.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 128:
        exception.append(stmtList());
        break;
      case 127:
        jj_consume_token(127);
        break;
      default:
        jj_la1[20] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // these commands are always rejected, echoing the statement back to the user
      temp.append("The following command is not allowed in gSQL because it may cause unexpected result.");
      temp.append("\n------------------------------------------------------------\n");
      // The rejected statement's printable text is placed between two separator lines, after the
      // type and any body have been appended.
      temp.append(exception.getQuery2Print());
      temp.append("\n------------------------------------------------------------\n");
      throw new ParseException(temp.toString());
  }

  /**
   * The second token must be one of kinds 58 to 68, and its image is appended before the required
   * body. Kind 57 followed by 25 never reaches here, because getStmts routes it to SetTransaction.
   */
  final public StmtCommand4Set Command4Set() throws ParseException {
    StmtCommand4Set set = new StmtCommand4Set();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(57);
      set.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 58:
        token = jj_consume_token(58);
        break;
      case 59:
        token = jj_consume_token(59);
        break;
      case 60:
        token = jj_consume_token(60);
        break;
      case 61:
        token = jj_consume_token(61);
        break;
      case 62:
        token = jj_consume_token(62);
        break;
      case 63:
        token = jj_consume_token(63);
        break;
      case 64:
        token = jj_consume_token(64);
        break;
      case 65:
        token = jj_consume_token(65);
        break;
      case 66:
        token = jj_consume_token(66);
        break;
      case 67:
        token = jj_consume_token(67);
        break;
      case 68:
        token = jj_consume_token(68);
        break;
      default:
        jj_la1[21] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      set.append(token.image);
      set.append(stmtList());
      return set;
  }

  /**
   * Accepts kind 51, kinds 58 to 68, or kind 70 after the keyword.
   */
  final public StmtCommand4Show Command4Show() throws ParseException {
    StmtCommand4Show show = new StmtCommand4Show();
    StringBuffer buffer = null;
      Token token = null;
    token = jj_consume_token(69);
      show.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 51:
        token = jj_consume_token(51);
        break;
      case 58:
        token = jj_consume_token(58);
        break;
      case 59:
        token = jj_consume_token(59);
        break;
      case 60:
        token = jj_consume_token(60);
        break;
      case 61:
        token = jj_consume_token(61);
        break;
      case 62:
        token = jj_consume_token(62);
        break;
      case 63:
        token = jj_consume_token(63);
        break;
      case 64:
        token = jj_consume_token(64);
        break;
      case 65:
        token = jj_consume_token(65);
        break;
      case 66:
        token = jj_consume_token(66);
        break;
      case 67:
        token = jj_consume_token(67);
        break;
      case 68:
        token = jj_consume_token(68);
        break;
      case 70:
        token = jj_consume_token(70);
        break;
      default:
        jj_la1[22] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      show.append(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 128:
        // The optional body is parsed only to consume tokens up to kind 127. Its text is not
        // appended, so the statement holds just the type and option images.
        stmtList();
        break;
      case 127:
        jj_consume_token(127);
        break;
      default:
        jj_la1[23] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return show;
  }

  /**
   * One of kinds 71 to 74, then an optional body, following the same rule as Commit.
   */
  final public StmtCommand4Variable Command4Variable() throws ParseException {
    StmtCommand4Variable variable = new StmtCommand4Variable();
    StringBuffer buffer = null;
      Token token = null;
    String temp  = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 71:
        token = jj_consume_token(71);
        break;
      case 72:
        token = jj_consume_token(72);
        break;
      case 73:
        token = jj_consume_token(73);
        break;
      case 74:
        token = jj_consume_token(74);
        break;
      default:
        jj_la1[24] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      variable.setType(token.image);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 128:
        variable.append(stmtList());
        break;
      case 127:
        jj_consume_token(127);
        break;
      default:
        jj_la1[25] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return variable;
  }

  /**
   * Gathers procedure text up to kind 131. Semicolon-like kind 127 is not a piece kind here, so
   * this recursion is what lets a procedure body span past the point where stmtList would stop.
   */
  final public String procedureList() throws ParseException {
    StringBuffer buffer = new StringBuffer();
      Token token = null;
    buffer.append(procedureBody());
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 132:
        buffer.append(procedureList());
        break;
      case 131:
        token = jj_consume_token(131);
        break;
      default:
        jj_la1[26] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return buffer.toString();
  }

  /**
   * A procedure piece is a quoted token or a plain kind 132.
   */
  final public String procedureBody() throws ParseException {
      Token token = null;
      String temp = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
        temp = singleQuote();
        break;
      case 124:
      case 125:
      case 126:
        temp = dobuleQuote();
        break;
      case 132:
        token = jj_consume_token(132);
        temp = token.image;
        break;
      default:
        jj_la1[27] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return temp;
  }

  /**
   * Concatenates piece images until kind 127, which is consumed but not kept. For pieces with
   * images "A" and "B" followed by 127, it returns "AB". A 127 with no piece before it fails in
   * stmtBody, so at least one piece is required.
   */
  final public String stmtList() throws ParseException {
    StringBuffer buffer = new StringBuffer();
      Token token = null;
    buffer.append(stmtBody());
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
      case 124:
      case 125:
      case 126:
      case 128:
        buffer.append(stmtList());
        break;
      case 127:
        jj_consume_token(127);
        break;
      default:
        jj_la1[28] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return buffer.toString();
  }

  /**
   * Quoted kinds go through singleQuote or dobuleQuote, and plain kind 128 is returned as its own
   * image.
   */
  final public String stmtBody() throws ParseException {
      Token token = null;
      String temp = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
      case 122:
      case 123:
        temp = singleQuote();
        break;
      case 124:
      case 125:
      case 126:
        temp = dobuleQuote();
        break;
      case 128:
        token = jj_consume_token(128);
        temp = token.image;
        break;
      default:
        jj_la1[29] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return temp;
  }

  /**
   * Consumes one of kinds 121 to 123 and returns its image. The three kinds differ only in which
   * token was lexed, not in how they are handled here.
   */
  final public String singleQuote() throws ParseException {
    StringBuffer buffer = new StringBuffer();
      Token token = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 121:
        token = jj_consume_token(121);
        buffer.append(token.image);
        break;
      case 122:
        token = jj_consume_token(122);
        buffer.append(token.image);
        break;
      case 123:
        token = jj_consume_token(123);
        buffer.append(token.image);
        break;
      default:
        jj_la1[30] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return buffer.toString();
  }

  /**
   * Counterpart of singleQuote for kinds 124 to 126, recorded at choice point 31.
   */
  final public String dobuleQuote() throws ParseException {
    StringBuffer buffer = new StringBuffer();
      Token token = null;
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case 124:
        token = jj_consume_token(124);
        buffer.append(token.image);
        break;
      case 125:
        token = jj_consume_token(125);
        buffer.append(token.image);
        break;
      case 126:
        token = jj_consume_token(126);
        buffer.append(token.image);
        break;
      default:
        jj_la1[31] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      return buffer.toString();
  }

  /**
   * Checks whether the next xla tokens match without consuming them. jj_la is the remaining token
   * budget. jj_3_1 returns true on a mismatch, so the result is negated. A full match within the
   * budget throws LookaheadSuccess, which also means true. jj_save always records the attempt for
   * later error reporting.
   */
  private boolean jj_2_1(int xla) {
    // The scan starts at the current token. jj_scanpos and jj_lastpos begin together, so the first
    // jj_scan_token call advances into unread input.
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return !jj_3_1(); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(0, xla); }
  }

  private boolean jj_3_1() {
    if (jj_3R_1()) return true;
    return false;
  }

  /**
   * Returns true (no match) unless the next two kinds are 57 then 25. With xla 2, scanning 57
   * lowers jj_la from 2 to 1. Scanning 25 lowers it to 0 and throws jj_ls, so jj_2_1 returns true
   * through its catch.
   */
  private boolean jj_3R_1() {
    if (jj_scan_token(57)) return true;
    if (jj_scan_token(25)) return true;
    return false;
  }

  /** Generated Token Manager. */
  public Parser4gSqlTokenManager token_source;
  /**
   * Set only by the stream constructors. The token-manager constructor leaves it null.
   */
  SimpleCharStream jj_input_stream;
  /** Current token. */
  public Token token;
  /** Next token. */
  public Token jj_nt;
  /**
   * Holds -1 after every consume or advance, which forces the next peek to fetch the token again.
   */
  private int jj_ntk;
  /**
   * jj_scanpos is the token being examined during lookahead. jj_lastpos is the furthest token
   * reached in the current scan, so the budget is only used on new tokens.
   */
  private Token jj_scanpos, jj_lastpos;
  /**
   * Lookahead tokens still allowed. jj_scan_token lowers it on each new token and stops a matching
   * scan when it reaches 0.
   */
  private int jj_la;
  /**
   * Goes up by one on each consumed or advanced token. It serves as a timestamp for jj_la1 entries
   * and JJCalls records.
   */
  private int jj_gen;
  /**
   * Holds one entry per choice point (32 in total): the generation at which that point last
   * failed. A value equal to jj_gen marks the point as part of the current failure.
   */
  final private int[] jj_la1 = new int[32];
  /**
   * Row i of table k has bit j set when kind 32*k + j is allowed at choice point i. The five
   * tables together cover kinds 0 to 159.
   */
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static private int[] jj_la1_2;
  static private int[] jj_la1_3;
  static private int[] jj_la1_4;
  static {
      jj_la1_init_0();
      jj_la1_init_1();
      jj_la1_init_2();
      jj_la1_init_3();
      jj_la1_init_4();
   }
   private static void jj_la1_init_0() {
      jj_la1_0 = new int[] {0x0,0x1cfffe0,0x1cfffe1,0x0,0x0,0x0,0x0,0x0,0x90300000,0x90000000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,};
   }
   private static void jj_la1_init_1() {
      jj_la1_1 = new int[] {0x2000000,0x3e00000,0x3e00000,0x0,0x0,0x0,0x0,0x0,0xe0abd,0x1e0fff,0x0,0x0,0x0,0x0,0x0,0x0,0xc00000,0x0,0x0,0x0,0x0,0xfc000000,0xfc080000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,};
   }
   private static void jj_la1_init_2() {
      jj_la1_2 = new int[] {0x0,0x1fffa0,0x1fffa0,0x80000000,0x1000000,0x3c000000,0x7c000000,0xfd000000,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x7800,0x0,0x1f8000,0x0,0x1f,0x5f,0x0,0x780,0x0,0x0,0x0,0x0,0x0,0x0,0x0,};
   }
   private static void jj_la1_init_3() {
      jj_la1_3 = new int[] {0x0,0x0,0x0,0x7fbf,0x0,0x0,0x0,0x7fbf,0x0,0x0,0xfe000000,0xfe000000,0x7e000000,0x7e000000,0x7e000000,0x7e000000,0x0,0x0,0xfe000000,0x0,0xfe000000,0x0,0x0,0xfe000000,0x0,0xfe000000,0x7e000000,0x7e000000,0xfe000000,0x7e000000,0xe000000,0x70000000,};
   }
   private static void jj_la1_init_4() {
      jj_la1_4 = new int[] {0x0,0x180,0x180,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x1,0x1,0x600,0x400,0x1800,0x1000,0x0,0x0,0x1,0x0,0x1,0x0,0x0,0x1,0x0,0x1,0x18,0x10,0x1,0x1,0x0,0x0,};
   }
  /**
   * One chain per syntactic lookahead. This parser has one, used for the SET TRANSACTION check.
   */
  final private JJCalls[] jj_2_rtns = new JJCalls[1];
  /**
   * True only while jj_rescan_token runs, so that jj_scan_token records tokens for the error
   * report instead of just matching.
   */
  private boolean jj_rescan = false;
  /**
   * Counts successful consumes since the last pruning of stale lookahead records.
   */
  private int jj_gc = 0;

  /**
   * Passes a null encoding on to the two-argument constructor.
   */
  public Parser4gSql(java.io.InputStream stream) {
     this(stream, null);
  }
  public Parser4gSql(java.io.InputStream stream, String encoding) {
    // Both line and column start at 1. An unknown encoding name is rethrown unchecked as a
    // RuntimeException.
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source = new Parser4gSqlTokenManager(jj_input_stream);
    token = new Token();
    // token starts as an empty placeholder whose next link receives the first real token.
    jj_ntk = -1;
    jj_gen = 0;
    // -1 never equals any jj_gen, which starts at 0 and only grows, so no choice point counts as
    // failed yet.
    for (int i = 0; i < 32; i++) jj_la1[i] = -1;
    // Fresh records drop any lookahead history, so later error rescans cannot refer to tokens from
    // another stream.
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(java.io.InputStream stream) {
     ReInit(stream, null);
  }
  /** Reinitialise. */
  public void ReInit(java.io.InputStream stream, String encoding) {
    // Requires jj_input_stream to be set already, so it works only on instances built from a
    // stream. All cursor state is reset exactly as in the constructor.
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 32; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Constructor. */
  public Parser4gSql(java.io.Reader stream) {
    // Same setup as the InputStream constructor, but the Reader needs no encoding, so there is no
    // exception to wrap.
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new Parser4gSqlTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 32; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(java.io.Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 32; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Constructor with generated Token Manager. */
  public Parser4gSql(Parser4gSqlTokenManager tm) {
    // jj_input_stream stays null in this form, so the stream ReInit methods need a stream-built
    // instance.
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 32; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /** Reinitialise. */
  public void ReInit(Parser4gSqlTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 32; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Moves to the next token, reusing one already fetched by a peek or lookahead. On a match it
   * bumps jj_gen and returns the token. On a mismatch it restores the previous token, so the
   * failed token is still unread.
   */
  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    // Clears the cached peek, since the token it described has just become current.
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      // On the 101st successful consume since the last reset, each lookahead record older than the
      // current generation releases its start token.
      if (++jj_gc > 100) {
        jj_gc = 0;
        for (int i = 0; i < jj_2_rtns.length; i++) {
          JJCalls c = jj_2_rtns[i];
          while (c != null) {
            if (c.gen < jj_gen) c.first = null;
            c = c.next;
          }
        }
      }
      return token;
    }
    token = oldToken;
    // Stores the kind that was asked for, so generateParseException lists it as expected. The
    // value -1 adds nothing.
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Extends Error so it passes through ParseException handlers. It is used only to stop a matching
   * scan early.
   */
  @SuppressWarnings("serial")
  static private final class LookaheadSuccess extends java.lang.Error { }
  /**
   * A single preallocated instance is reused for every early exit, so no new object is made per
   * lookahead.
   */
  final private LookaheadSuccess jj_ls = new LookaheadSuccess();
  /**
   * Advances the lookahead cursor one token and reports true on a kind mismatch. New tokens
   * reached here are fetched and linked into the token chain, so later consumes reuse them.
   */
  private boolean jj_scan_token(int kind) {
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      // Tokens already scanned in this attempt are walked again without using any budget.
      jj_scanpos = jj_scanpos.next;
    }
    // During error rescans, it counts how far the scanned token lies past the current token and
    // records the kind expected at that position.
    if (jj_rescan) {
      int i = 0; Token tok = token;
      while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
      if (tok != null) jj_add_error_token(kind, i);
    }
    if (jj_scanpos.kind != kind) return true;
    // A full match that used up the budget on the newest token ends the scan by throwing, instead
    // of unwinding through each caller.
    if (jj_la == 0 && jj_scanpos == jj_lastpos) throw jj_ls;
    return false;
  }


/** Get the next Token. */
  final public Token getNextToken() {
    // Advances without checking the kind, and bumps jj_gen as a consume does, but does not update
    // jj_gc.
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

/** Get the specific Token. */
  final public Token getToken(int index) {
    // Index 0 returns the current token and 1 the next one, fetching as needed without consuming.
    // Zero or a negative index returns the current token.
    Token t = token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks at the next kind, linking a freshly read token onto the chain when none is cached. The
   * result is stored in both jj_ntk and jj_nt.
   */
  private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Holds the expected-token sequences gathered for the next ParseException, one int array per
   * alternative.
   */
  private java.util.List<int[]> jj_expentries = new java.util.ArrayList<int[]>();
  private int[] jj_expentry;
  private int jj_kind = -1;
  /**
   * Kinds seen along one lookahead path, by position. Positions of 100 or more are dropped by
   * jj_add_error_token.
   */
  private int[] jj_lasttokens = new int[100];
  private int jj_endpos;

  /**
   * Builds the multi-token expected sequences during a rescan. A kind at position jj_endpos + 1
   * extends the current sequence.
   */
  private void jj_add_error_token(int kind, int pos) {
    if (pos >= 100) return;
    if (pos == jj_endpos + 1) {
      jj_lasttokens[jj_endpos++] = kind;
    } else if (jj_endpos != 0) {
      // When the position does not follow on, the sequence built so far is copied out before a new
      // one starts.
      jj_expentry = new int[jj_endpos];
      for (int i = 0; i < jj_endpos; i++) {
        jj_expentry[i] = jj_lasttokens[i];
      }
      // Compares the copy with each stored entry of the same length, element by element. It is
      // added only on a full match, and then the walk stops.
      jj_entries_loop: for (java.util.Iterator<?> it = jj_expentries.iterator(); it.hasNext();) {
        int[] oldentry = (int[])(it.next());
        if (oldentry.length == jj_expentry.length) {
          for (int i = 0; i < jj_expentry.length; i++) {
            if (oldentry[i] != jj_expentry[i]) {
              continue jj_entries_loop;
            }
          }
          jj_expentries.add(jj_expentry);
          break jj_entries_loop;
        }
      }
      // Restarts the sequence at the new position, keeping earlier elements and placing kind at
      // index pos - 1.
      if (pos != 0) jj_lasttokens[(jj_endpos = pos) - 1] = kind;
    }
  }

  /** Generate ParseException. */
  public ParseException generateParseException() {
    // Discards entries from any earlier failure before collecting this one.
    jj_expentries.clear();
    // There is one slot per token kind, 0 to 140.
    boolean[] la1tokens = new boolean[141];
    // Includes the kind a failed jj_consume_token asked for, then resets jj_kind so the next
    // report does not repeat it.
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    // Only choice points stamped with the current generation contribute. Earlier failures that the
    // parser recovered from are ignored.
    for (int i = 0; i < 32; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
          if ((jj_la1_2[i] & (1<<j)) != 0) {
            la1tokens[64+j] = true;
          }
          if ((jj_la1_3[i] & (1<<j)) != 0) {
            la1tokens[96+j] = true;
          }
          if ((jj_la1_4[i] & (1<<j)) != 0) {
            la1tokens[128+j] = true;
          }
        }
      }
    }
    // Each expected kind becomes its own one-element sequence.
    for (int i = 0; i < 141; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.add(jj_expentry);
      }
    }
    // Clears the sequence buffer before the rescan fills it.
    jj_endpos = 0;
    // Replays recorded lookaheads, adding multi-token sequences that were partly matched.
    jj_rescan_token();
    // Position 0 never extends the buffer, so this call only flushes the last pending sequence.
    jj_add_error_token(0, 0);
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = jj_expentries.get(i);
    }
    // The exception gets the last successfully consumed token, which sits just before the
    // offending one, plus the sequences and the kind names from tokenImage.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /** Enable tracing. */
  final public void enable_tracing() {
  }

  /** Disable tracing. */
  final public void disable_tracing() {
  }

  /**
   * Replays each lookahead record whose generation is still ahead of jj_gen, meaning it looked
   * past the failure point. jj_rescan is set so that jj_scan_token records kinds.
   */
  private void jj_rescan_token() {
    jj_rescan = true;
    for (int i = 0; i < 1; i++) {
    try {
      JJCalls p = jj_2_rtns[i];
      do {
        // Records at or behind the current generation describe scans that ended before the failure
        // and add nothing.
        if (p.gen > jj_gen) {
          jj_la = p.arg; jj_lastpos = jj_scanpos = p.first;
          switch (i) {
            case 0: jj_3_1(); break;
          }
        }
        p = p.next;
      } while (p != null);
      } catch(LookaheadSuccess ls) { }
    }
    // Reset so that ordinary lookahead after this report does not record error tokens.
    jj_rescan = false;
  }

  /**
   * Saves one lookahead attempt. It reuses the first record in the chain whose generation has
   * passed, or appends a new record at the end.
   */
  private void jj_save(int index, int xla) {
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    // gen is the current generation plus the number of tokens actually scanned. For a full match
    // of 57 and 25 with xla 2, jj_la ends at 0, so gen is jj_gen + 2. A mismatch on the first
    // token gives jj_gen + 1.
    p.gen = jj_gen + xla - jj_la; p.first = token; p.arg = xla;
  }

  /**
   * A linked record of one lookahead attempt: the generation it reached, the token it started
   * after, its budget, and the next record.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }

}
