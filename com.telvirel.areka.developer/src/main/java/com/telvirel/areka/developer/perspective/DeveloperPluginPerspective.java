/*
 * Builds the developer perspective's initial page. It registers Show View shortcuts for every id
 * in the view list from DeveloperViewConstants, then arranges three folders around a hidden editor
 * area. The database view sits at top left; the intro, per-object and result views at top right;
 * and the SQL intro and editors at bottom right.
 */
package com.telvirel.areka.developer.perspective;

import com.telvirel.areka.developer.explorer.dbstructure.resultview.ObjectView;
import com.telvirel.areka.developer.gsql.SqlEditorView;
import com.telvirel.areka.developer.gsql.execute.gSqlResultView;
import com.telvirel.areka.developer.views.DatabaseView;
import com.telvirel.areka.developer.views.DeveloperViewConstants;
import com.telvirel.areka.developer.views.Intro4gSQL;
import com.telvirel.areka.developer.views.IntroView;
import com.telvirel.areka.developer.views.SqlHistoryView;

import java.util.List;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class DeveloperPluginPerspective implements IPerspectiveFactory {
    public DeveloperPluginPerspective() {
        super();
    }
    
    /**
     * Called by the workbench when the perspective's layout is first built; shortcuts are added
     * before the folders.
     */
    public void createInitialLayout(IPageLayout layout) {
        defineActions(layout);
        defineLayout(layout);
    }
    
    private void defineActions(IPageLayout layout) {
        List<String> views = DeveloperViewConstants.getInstance().getFullViewList();
        for(String viewId : views) {
            layout.addShowViewShortcut(viewId);
        }
    }
    
    private void defineLayout(IPageLayout layout) {
        String 	editorArea = layout.getEditorArea();

        IFolderLayout topLeft;
        IFolderLayout topRight;
        IFolderLayout bottomRight;
        
        // Top left
        topLeft = layout.createFolder("topLeft",IPageLayout.LEFT,(float)0.3,editorArea); //$NON-NLS-1$
        topLeft.addView		(DatabaseView.ID);
        layout.getViewLayout(DatabaseView.ID).setCloseable(false);
        // A placeholder reserves the spot in this folder without opening the view.
        topLeft.addPlaceholder(SqlHistoryView.ID);

        // Top right
        topRight = layout.createFolder("topRight",IPageLayout.RIGHT,(float)0.3,"topLeft"); //$NON-NLS-1$ //$NON-NLS-2$
        topRight.addView(IntroView.ID);
        // The :* suffix matches every secondary id, so all instances of these multi-instance views
        // open in this folder.
        topRight.addPlaceholder(ObjectView.ID+":*"); //$NON-NLS-1$		
        topRight.addPlaceholder(gSqlResultView.ID+":*"); //$NON-NLS-1$
        layout.getViewLayout(IntroView.ID).setCloseable(false);
        // Applies to every result view instance through the same wildcard id.
        layout.getViewLayout(gSqlResultView.ID+":*").setCloseable(false); //$NON-NLS-1$		
        
        // Bottom right
        bottomRight = layout.createFolder("bottomRight", IPageLayout.BOTTOM, (float)0.7,"topRight"); //$NON-NLS-1$ //$NON-NLS-2$
        bottomRight.addView(Intro4gSQL.ID);
        layout.getViewLayout(Intro4gSQL.ID).setCloseable(false);
        bottomRight.addPlaceholder(SqlEditorView.ID+":*"); //$NON-NLS-1$

        // With the editor area hidden, the three folders share the whole page.
        layout.setEditorAreaVisible(false);    
    }
}
