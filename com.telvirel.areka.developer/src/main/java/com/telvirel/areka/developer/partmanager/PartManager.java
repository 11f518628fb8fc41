/*
 * Tracks, for each database id, which pairs of view id and object id are registered as open, and
 * can hide all of a database's views at once. A view's secondary id joins the db id and the object
 * id with a caret. The static helpers build and split that string, and the two-argument addView,
 * isOpenedView and removeView split it before using the per-db record. Records live in one
 * Hashtable keyed by db id, each holding a PartManager4Db, and the single shared instance comes
 * from getInstance. closeViews4Db walks a db's pairs, hides each view through DeveloperPlugin,
 * then drops the whole record.
 */
package com.telvirel.areka.developer.partmanager;

import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.views.IntroView;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PartInitException;

public class PartManager {
    /**
     * Only checked for the debug level, to decide whether hideView prints stack traces.
     */
    private Logger mLogger = Logger.getLogger(this.getClass().getName());
    
    /**
     * Maps a db id to its registered view pairs. An entry is created on the first addView for that
     * db and removed only by closeViews4Db. Hashtable rejects null keys, so a null db id fails
     * here.
     */
    private Hashtable<String, PartManager4Db> dbHashTable = new Hashtable<String, PartManager4Db>();
    
    private static PartManager instance;
    /**
     * Lazy singleton; synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized PartManager getInstance() {
        if(instance == null) {
            instance = new PartManager();
        }
        return instance;        
    }
    
    /**
     * multiple가 가능한 view(gSqlEditorview, gSqlResultview)에서 view의 id를 database(DBService)의 database id와 합해 
     * 각 db에 열려 있는 view object를 구분할 수 있도록 하는 일을 한다.
     * viewSecondaryId (db_id+db_object_id).
     * @param dbId
     * @param objId
     * @return viewSecondaryId
     */
    public static String composeViewSecondaryId(String dbId, String objId) {
        // String.valueOf turns a null db id into the text null, and a null objId is appended the
        // same way; for example ("db1", "emp") gives db1^emp.
        return new StringBuilder(String.valueOf(dbId)).append("^").append(objId).toString();
    }
    
    /**
     * @param viewSecondaryId: db_id+db_object_id of multipe instance view
     * @return db_id
     */
    public static String getFristIdFromViewSecondaryId(String viewSecondaryId) {
        StringBuffer dbId = new StringBuffer();
        // The caret is escaped because split takes a regex. Every part but the last is joined with
        // no separator: db1^emp gives db1, a^b^emp gives ab, and a string with no caret gives the
        // empty string.
        String [] ids = viewSecondaryId.split("\\^");
        for(int i=0, n=ids.length-1; i<n ; i++) {
            dbId.append(ids[i]);
        }
        return dbId.toString();
    }

    /**
     * @param viewSecondaryId: db_id+db_object_id of multipe instance view
     * @return db_object_id
     */
    public static String getSecondIdFromViewSecondaryId(String viewSecondaryId) {
        String [] ids = viewSecondaryId.split("\\^");
        // The last split part is the object id: db1^emp gives emp, and with no caret the whole
        // string comes back. split drops trailing empty parts, so db1^ yields db1 here.
        return ids[ids.length -1];
    }
    
    /**
     * Splits the composed secondary id and delegates to the three-argument form.
     */
    public synchronized boolean addView(String viewId, String viewSecondaryId) {
        return addView(viewId, 
                getFristIdFromViewSecondaryId(viewSecondaryId),
                getSecondIdFromViewSecondaryId(viewSecondaryId));
    }
    
    /**
     * db별로 열린 view를 등록한다. 이미 등록된 경우에도 true를 반환한다.
     * @param viewId
     * @param dbId : db_id
     * @param objId : db_object_id
     * @return
     */
    public synchronized boolean addView(String viewId, String dbId, String objId) {
        // Returns true when the pair was already registered, so a repeated open is not stored
        // twice; otherwise the result is whatever PartManager4Db.add returns after appending to
        // both of its lists.
        boolean result = true;

        if( dbHashTable.containsKey(dbId) ) {
            PartManager4Db partManager4Db = dbHashTable.get(dbId);
            if( partManager4Db.contains(viewId, objId) ) {
                result = true;
            }//if
            else {
                result = partManager4Db.add(viewId, objId);
            }//else
        }//if
        else {
            // First view for this db: its record is created and stored before the pair is added.
            PartManager4Db partManager4Db = new PartManager4Db();
            dbHashTable.put(dbId, partManager4Db);
            result = partManager4Db.add(viewId, objId);
        }//else
        
        return result;
    }

    public synchronized boolean isOpenedView(String viewId, String viewSecondaryId) {
        String db_id = getFristIdFromViewSecondaryId(viewSecondaryId);
        String db_obj_id = getSecondIdFromViewSecondaryId(viewSecondaryId);
        
        // A db id with no registered views has no record, so the view is not open.
        PartManager4Db partmanager4db = dbHashTable.get(db_id);
        
        return partmanager4db != null && partmanager4db.contains(viewId, db_obj_id);
    }

    public synchronized boolean removeView(String viewId, String viewSecondaryId) {
        return removeView(
                                       viewId, 
                                       getFristIdFromViewSecondaryId(viewSecondaryId),  //db_id
                                       getSecondIdFromViewSecondaryId(viewSecondaryId));//db_object_id
    }
    
    public synchronized boolean removeView(String viewId, String dbId, String objId) {
        boolean result = false;

        // Precondition: the db id must already be registered. Returns false
        // when the pair is not registered.
        PartManager4Db partManager4Db = dbHashTable.get(dbId);
        
        // Checked first so that remove runs only for a registered pair; remove takes away just the
        // first matching index.
        if( partManager4Db.contains(viewId, objId) ) {
            result = partManager4Db.remove(viewId, objId) ;
        }//if
        
        return result;
    }
    
    /**
     * Returns true when the db has no record. Otherwise it hides each registered view and ANDs the
     * results, so one failure makes the answer false while the loop still tries the rest. The
     * record is removed whatever the results.
     */
    public boolean closeViews4Db(String dbId) {
        boolean result = true;
        if( dbHashTable.containsKey(dbId) ) {
            PartManager4Db partManager4Db = dbHashTable.get(dbId);
            // The two arrays come from parallel lists, so viewIds[i] pairs with objIds[i]; the
            // secondary id is rebuilt from the db id to find each view instance.
            String []viewIds = partManager4Db.getViewIds();
            String []objIds = partManager4Db.getObjIds();
            
            for(int i=0, n=viewIds.length; i<n; i++) {
                result &= hideView(viewIds[i], composeViewSecondaryId(dbId, objIds[i]) );
            }//for
            dbHashTable.remove(dbId);
        }//if
        
        return result;
    }//closeViews4Db
    
    private synchronized boolean showView(String viewId, String subId) {
        boolean result;
        try {
            DeveloperPlugin.showView(viewId, subId);
            result = true;
        } catch (PartInitException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
    
    /**
     * Returns true once the view has been looked up and, if it exists, hidden. A view reference
     * that cannot be found, or a PartInitException, leaves false, and stack traces print only at
     * debug level.
     */
    private synchronized boolean hideView(String viewId, String viewKey) {
        boolean result = false;
        try {
            // keep at least one view open in the page
            if ( DeveloperPlugin.getActiveViewCount() < 2 ) {
                DeveloperPlugin.showView(IntroView.ID);
            }
            
            IViewReference  viewRef = DeveloperPlugin.findViewReference(viewId, viewKey);
            // getView(false) does not restore a view that has not been created yet, so such a view
            // gives null and is not hidden here.
            IViewPart       viewPart = viewRef.getView(false);
            
            if ( viewPart != null && viewPart instanceof SqlEditorView ) {
                // A SQL editor is first shown and activated, then asked to save its user query,
                // and only then hidden.
                DeveloperPlugin.showView(viewId, viewKey);

                ((SqlEditorView)viewPart).saveUserQueryBeforeClose();
            }
            if( viewPart != null ) {
                DeveloperPlugin.hideView(viewPart);
            }
            result = true;
        } catch (PartInitException e) {
            if(mLogger.isDebugEnabled()) {
                e.printStackTrace();
            }
        } catch (NullPointerException e) {
            if(mLogger.isDebugEnabled()) {
                e.printStackTrace();
            }
        }

        return result;
    }
}
