/*
 * Supplies the text and icon for each node in the database explorer tree. getText and getImage
 * each test the element against a chain of instanceof checks, and the first matching type wins, so
 * the order of the branches decides the result for a class that matches more than one. Icons come
 * from two caches: the util plugin's cache for platform and instance nodes, and the developer
 * plugin's cache for schema, group, object and collection nodes.
 */
package com.telvirel.areka.developer.views;

import com.telvirel.areka.developer.explorer.dbstructure.AbstractNode;
import com.telvirel.areka.developer.explorer.dbstructure.AbstractNodeCollection;
import com.telvirel.areka.developer.explorer.dbstructure.DbInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbNonSchema;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjGroup;
import com.telvirel.areka.developer.explorer.dbstructure.DbObjInstance;
import com.telvirel.areka.developer.explorer.dbstructure.DbPlatform;
import com.telvirel.areka.developer.explorer.dbstructure.DbPlatformGroup;
import com.telvirel.areka.developer.explorer.dbstructure.DbSchema;
import com.telvirel.areka.developer.plugin.DeveloperPlugin;
import com.telvirel.areka.developer.plugin.ImageCacher;
import com.telvirel.areka.util.plugin.UtilPlugin;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The Class DatabaseViewLableProvider is a label provider for the database view. <br>
 * We use this provider for every <code>AbstractNodeCollection</code>'s sub classes.
 * <p>
 * 
 */
public class DatabaseViewLableProvider extends LabelProvider {
	/**
	 * Developer plugin image cache; both caches are fetched once, when the provider is
	 * constructed.
	 */
	private ImageCacher ic = ImageCacher.getDefault();
	private com.telvirel.areka.util.common.ImageCacher utilImageCacher = UtilPlugin.getDefault().getImageCacher();

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.LabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object object) {
		// Builds the label from the matched type. A group named Tables holding 5 entries gives
		// "Tables (5)". An instance db1 on port 5000 gives "db1 [Port:5000]" below state 110 and
		// "db1 [Port:5000, Ver:v]" from state 110 on, where v is its connected version. A null
		// object fails every instanceof test and reaches the last branch, where getClass throws a
		// NullPointerException.
		StringBuffer buffer = new StringBuffer();

		if (object instanceof DbObjGroup) {
			DbObjGroup group = (DbObjGroup) object;
			buffer.append(group.getName()).append(" (").append(group.getEntrySize()).append(')');
		} else if (object instanceof DbInstance) {
			DbInstance in = (DbInstance) object;
			buffer.append(in.getName());
			buffer.append(" [Port:").append(in.getDbPort());
			// the version is only known once the instance has reached state 110 or later
			if (in.getDbState() >= 110) {
				buffer.append(", ").append("Ver:").append(in.getDbVersion4ConnectedDb());
			}
			buffer.append("]");
		} else if (object instanceof DbPlatform) {
			DbPlatform pl = (DbPlatform) object;
			buffer.append(pl.getName());
		} else if (object instanceof AbstractNode) {
			// Any other AbstractNode falls back to its bare name.
			AbstractNode node = (AbstractNode) object;
			buffer.append(node.getName());
		} else {
			buffer.append("Unkown object: ").append(object.getClass().getName());
		}
		return buffer.toString();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.viewers.LabelProvider#getImage(java.lang.Object)
	 */
	public Image getImage(Object object) {
		Image image = null;
		utilImageCacher.getImage(UtilPlugin.IMAGE.IMG_NOTFOUND.getFileName());
		if (object instanceof DbPlatformGroup) {
			image = utilImageCacher.getImage(UtilPlugin.IMAGE.IMG_PLATFORMGROUP.getFileName());
		} else if (object instanceof DbPlatform) {
			image = utilImageCacher.getImage(UtilPlugin.IMAGE.IMG_PLATFORM.getFileName());
		} else if (object instanceof DbInstance) {
			// Instances with an agent start from a different base file. Either base is passed to
			// getDeco4Ai together with the instance's current state, so the icon can vary with
			// that state.
			if (((DbInstance) object).hasAgent()) {
				image = utilImageCacher.getDeco4Ai(UtilPlugin.IMAGE.IMG_AI_AB.getFileName(), ((DbInstance) object)
						.getDbState());
			} else {
				image = utilImageCacher.getDeco4Ai(UtilPlugin.IMAGE.IMG_AI.getFileName(), ((DbInstance) object)
						.getDbState());
			}
		} else if (object instanceof DbNonSchema) {
			image = ic.getImage(DeveloperPlugin.IMAGE.IMG_DBNONSCHEMA.getFileName());
		} else if (object instanceof DbSchema) {
			image = ic.getImage(DeveloperPlugin.IMAGE.IMG_DBSCHEMA.getFileName());
		} else if (object instanceof DbObjGroup) {
			image = ic.getImage(((DbObjGroup) object).getImageFileName());
		} else if (object instanceof DbObjInstance) {
			image = ic.getImage(((DbObjInstance) object).getImageFileName());
		} else { // AbstractNodeCollection
			AbstractNodeCollection node = (AbstractNodeCollection) object;
			if (node.isExpanded()) {
				image = ic.getImage(DeveloperPlugin.IMAGE.IMG_DBOBJGROUP_EXPANDED.getFileName());
			} else {
				image = ic.getImage(DeveloperPlugin.IMAGE.IMG_DBOBJGROUP.getFileName());
			}
		}
		return image;
	}
}
