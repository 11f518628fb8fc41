/*
 * Parses a bundled XML resource once, with a validating SAX parser, and answers lookups by running
 * XPath expressions against it. Each expression is a caller-supplied path plus a fixed element
 * name and sometimes an attribute filter. Most lookups go through getAttributeValues or
 * getElementTexts, which collect one attribute value or text per matching element in document
 * order, while the query lookups turn each matching QUERY element into a DbQuery. Supported
 * versions are read and sorted during construction and are used by getCompatibleDbVersion. Every
 * lookup overwrites the shared mXPath field. JDOM errors are printed and give empty arrays or
 * null.
 */
package com.telvirel.areka.developer.controller;

import com.telvirel.areka.util.common.UserMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * AltiExplorer.xml 에 Wrapping 되어 있는 각각의 DB 기능에 대한 접근은 모두 이 클래스를 경유해야 한다.
 */
public class DbController {
	
	private Logger mLogger = Logger.getLogger( this.getClass() );
	
	private static DbController instance;
	/**
	 * Sorted ascending by DbVersion.compareTo; stays null if the resource could not be loaded.
	 */
	private DbVersion[] mSupprotedDbVersions;
	private int mSupportedDbVersionCount;
	private Document mDoc;
	/**
	 * Scratch field overwritten by every lookup, so concurrent calls on the singleton share it.
	 */
	private XPath mXPath;
	
	public static synchronized DbController getInstance() {
		if( null == instance )
			instance = new DbController();
		return instance;
	}
	
	private DbController(){
		
		final String fileName = "AltiExplorer.xml";
			
		try {
			InputStream is = DbController.class.getResourceAsStream( "/_schema4Developer/" + fileName );
			// SAXBuilder(true) validates the document, so a file that breaks its declared grammar
			// fails here just as a malformed one does.
			mDoc = (new SAXBuilder(true)).build( is );
			// Runs only after a successful parse; on either failure below the error is logged and
			// shown in a dialog, and the controller still exists with mDoc and the version array
			// left null.
			setSupportedDbVersions();
		} catch (JDOMException e) {
			StringBuffer sb1 = new StringBuffer();
			sb1.append( "[ERROR-XXX] Unable to parse " ).append( fileName ).append( "\n" );
			sb1.append( "[CAUSE] " ).append( fileName ).append( " is not well-formed:" ).append( "\n" );
			sb1.append( e.getMessage() ).append( "\n" );
			sb1.append( "[ACTION] Please call to TELVIREL Inc. contact center" );
			mLogger.error( sb1 );
			UserMessage.opendMessageDialog( 2, sb1.toString() );
		} catch (IOException e) {
			StringBuffer sb2 = new StringBuffer();
			sb2.append( "[ERROR-XXX] Unable to load " ).append( fileName ).append( "\n" );
			sb2.append( "[CAUSE] File I/O Error occurrs" ).append( "\n" );
			sb2.append( e.getMessage() ).append( "\n" );
			sb2.append("[ACTION] Please check out " ).append( fileName ).append( " exists or has not been corrected" );
			mLogger.error( sb2 );
			UserMessage.opendMessageDialog( 4, sb2.toString() );
		}
	}

	/**
	 * AltiExplorer.xml 에 정의되어 있는 지원 가능한 알티베이스의 버전 정보를 설정한다.
	 */
	private void setSupportedDbVersions() {
		String xPath = "/Xml4AltiExplorer/DB";
		String attributeKey = "VERSION";
		// One VERSION value per DB element, or null for a DB element without that attribute.
		String[] versions = getAttributeValues( xPath, attributeKey );
		mSupportedDbVersionCount = versions.length;
		mSupprotedDbVersions = new DbVersion[mSupportedDbVersionCount];
		for( int i = 0; i < mSupportedDbVersionCount; i++ )
			mSupprotedDbVersions[i] = new DbVersion( versions[i] );
		Arrays.sort( mSupprotedDbVersions );
	}

	public String getSchemaQuery(String version) {
		
		StringBuilder sb = new StringBuilder();
		sb.append("/Xml4AltiExplorer/DB")
		  .append(getXPathQuery("VERSION", version))
		  .append("/QUERY")
		  .append(getXPathQuery("NAME", "getSchemas"));
		// The version must match a DB element exactly, as getCompatibleDbVersion's results do;
		// with no match the array is empty and indexing it throws ArrayIndexOutOfBoundsException.
		String query = getElementTexts(sb.toString())[0];
		return query;
	}
	
	public String[] getObjGroupNames(String dbPath) {
		
		String path = dbPath + "/GROUP";
		String attrKey = "NAME";
		String[] objGroups = (String[])null;
		objGroups = getAttributeValues( path, attrKey );
		return objGroups;
	}
	
	public String[] getRefGroupNames(String dbPath) {
		
		String path = dbPath + "/REFGROUP";
		String attrKey = "NAME";
		String[] refGroups = (String[])null;
		refGroups = getAttributeValues( path, attrKey );
		return refGroups;
	}
	
	/**
	 * Reads the same REFGROUP elements as getRefGroupNames, so index i of both arrays describes
	 * the same group.
	 */
	public String[] getRefObjTypes(String dbPath) {
		
		String path = dbPath + "/REFGROUP";
		String attrKey = "CHILD";
		String[] refObjTypes = (String[])null;
		refObjTypes = getAttributeValues( path, attrKey );
		return refObjTypes;
	}
	
	public DbQuery getRefObjQuery(String dbPath, String refObj, String objGroup) {
		
		Object obj = null;
		DbQuery dbQuery = new DbQuery();
		// For example, refObj "TABLE" and objGroup "USER" append
		// /OBJ[@NAME='TABLE']/QUERY[@CALLER='USER'].
		String path = dbPath + "/OBJ" + getXPathQuery( "NAME", refObj ) + "/QUERY" + getXPathQuery( "CALLER", objGroup );
		
		try {
			mXPath = XPath.newInstance( path );
			obj = mXPath.selectSingleNode( mDoc );
			// selectSingleNode returns the first match or null; a null result fails with a
			// NullPointerException, which is not caught here.
			Element element = ( Element )obj;
			dbQuery.setParam( element.getAttributeValue( "PARAM" ) );
			dbQuery.setQuery( element.getText() );
		} catch ( JDOMException e ) {
			e.printStackTrace();
		}
		return dbQuery;
	}
	
	public String getElementType(String objTypePath) {
		
		String path = objTypePath + "/ELEMENT";
		String attrKey = "NAME";
		String[] elementNames = (String[])null;
		elementNames = getAttributeValues( path, attrKey );
		// Only the first ELEMENT's NAME is used; with no ELEMENT child this throws
		// ArrayIndexOutOfBoundsException.
		String elementName = elementNames[0];
		return elementName;
	}
	
	public String[] getElementViewNames(String objTypePath) {
		
		String path = objTypePath + "/ELEMENTVIEW";
		String attrKey = "NAME";
		String[] elementViewNames = (String[])null;
		elementViewNames = getAttributeValues( path, attrKey );
		return elementViewNames;
	}
	
	/**
	 * Same ELEMENTVIEW elements as getElementViewNames, so names and viewers line up by index.
	 */
	public String[] getElementViewTypes(String objTypePath) {
		
		String path = objTypePath + "/ELEMENTVIEW";
		String attrKey = "VIEWER";
		String[] elementViewNames = (String[])null;
		elementViewNames = getAttributeValues( path, attrKey );
		return elementViewNames;
	}
	
	/**
	 * One DbQuery per ELEMENTVIEW/QUERY element, in document order.
	 */
	public DbQuery[] getElementViewQueries(String dbPath) {
		
		List<DbQuery> dbQueries = new ArrayList<DbQuery>();
		String path = dbPath + "/ELEMENTVIEW" + "/QUERY";
		
		try {
			mXPath = XPath.newInstance( path );
			@SuppressWarnings("unchecked")
			List<Element> elementList = ( List<Element> )mXPath.selectNodes( mDoc );
			for( Element element : elementList ) {
				DbQuery dbQuery = new DbQuery();
				dbQuery.setParam( element.getAttributeValue( "PARAM" ) );
				dbQuery.setQuery( element.getText() );
				dbQueries.add(dbQuery);
			}
		} catch ( JDOMException e ) {
			e.printStackTrace();
		}
		return dbQueries.toArray( new DbQuery[dbQueries.size()] );
	}
	
	public String[] getContextMenuList(String dbPath) {
		
		String path = dbPath + "/CONTEXTMENU";
		String attrKey = "NAME";
		String[] cntMenus = (String[])null;
		cntMenus = getAttributeValues( path, attrKey );
		return cntMenus;
	}
	
	public DbQuery[] getQueries(String dbPath) {
		
		List<DbQuery> dbQueries = new ArrayList<DbQuery>();
		String path = dbPath + "/QUERY";
		
		try {
			mXPath = XPath.newInstance( path );
			@SuppressWarnings("unchecked")
			List<Element> elementList = ( List<Element> )mXPath.selectNodes( mDoc );
			for( Element element : elementList ) {
				DbQuery dbQuery = new DbQuery();
				dbQuery.setParam( element.getAttributeValue( "PARAM" ) );
				dbQuery.setQuery( element.getText() );
				dbQueries.add( dbQuery );
			}
		} catch ( JDOMException e ) {
			e.printStackTrace();
		}
		return dbQueries.toArray( new DbQuery[dbQueries.size()] );
	}
	
	public DbQuery[] getObjViewQueries(String dbPath) {
		
		List<DbQuery> dbQueries = new ArrayList<DbQuery>();
		String path = dbPath + "/OBJVIEW" + "/QUERY";
		
		try {
			mXPath = XPath.newInstance( path );
			@SuppressWarnings("unchecked")
			List<Element> elementList = ( List<Element> )mXPath.selectNodes( mDoc );
			for(Element element : elementList ) {
				DbQuery dbQuery = new DbQuery();
				dbQuery.setParam( element.getAttributeValue( "PARAM" ) );
				dbQuery.setQuery( element.getText() );
				dbQueries.add( dbQuery );
			}
		} catch ( JDOMException e ) {
			e.printStackTrace();
		}
		return dbQueries.toArray( new DbQuery[dbQueries.size()] );
	}
	
	/**
	 * CHILD per GROUP element, aligned by index with getObjGroupNames.
	 */
	public String[] getChildObjTypes(String dbPath) {
		
		List<String> childObjs = new ArrayList<String>();
		String path = dbPath + "/GROUP";
		
		try {
			mXPath = XPath.newInstance( path );
			@SuppressWarnings("unchecked")
			List<Element> elementList = ( List<Element> )mXPath.selectNodes( mDoc );
			for(Element element : elementList ) {
				childObjs.add( element.getAttributeValue( "CHILD" ) );
			}
		} catch ( JDOMException e ) {
			e.printStackTrace();
		}
		return childObjs.toArray( new String[childObjs.size()] );
	}
	
	public String getChildObjType(String dbPath) {
		
		Object obj = null;
		String childType = null;
		String path = dbPath + "/OBJ";
		
		try {
			// The expression is dbPath itself, so this reads CHILD from the first element matched
			// by dbPath.
			mXPath = XPath.newInstance( dbPath );
			obj = mXPath.selectSingleNode( mDoc );
			Element element = (Element)obj;
			childType = element.getAttributeValue( "CHILD" );
		} catch ( JDOMException e ) {
			e.printStackTrace();
		}
		return childType;
	}
	
	public String[] getObjViewNames(String dbPath) {
		
		String path = dbPath + "/OBJVIEW";
		String attrKey = "NAME";
		String[] objViewNames = ( String[] ) null;
		objViewNames = getAttributeValues( path, attrKey );
		return objViewNames;
	}
	
	/**
	 * VIEWER values line up by index with getObjViewNames for the same path.
	 */
	public String[] getObjViewTypes(String objTypePath) {
		
		String path = objTypePath + "/OBJVIEW";
		String attrKey = "VIEWER";
		String[] objViewTypes = ( String[] ) null;
		objViewTypes = getAttributeValues( path, attrKey );
		return objViewTypes;
	}
	
	public int getDataObjViewIndex(String dbPath) {
		
		int dataObjViewIndex = -1;
		// Selects attribute nodes rather than elements, so index counts OBJVIEW elements that have
		// a NAME in document order; for names Info, Data and DDL the result is 1, and with no NAME
		// equal to Data ignoring case it is -1.
		String path = dbPath + "/OBJVIEW" + "/@" + "NAME";
		
		try {
			mXPath = XPath.newInstance( path );
			@SuppressWarnings("unchecked")
			List<Attribute> attrs = ( List<Attribute> )mXPath.selectNodes( mDoc );
			int index = 0;
			// the last matching view wins
			for(Attribute attr : attrs) {
				if( attr.getValue().equalsIgnoreCase( "Data" ) ) {
					dataObjViewIndex = index;
				}
				index++;
			}
		} catch ( JDOMException e ) {
			e.printStackTrace();
		}
		return dataObjViewIndex;
	}
	
	public String[] getDescriptons(String descPath) {
		
		String path = descPath;
		String[] descs = ( String[] ) null;
		descs = getElementTexts( path );
		// Only the first matching text is split into lines; with no match this throws
		// ArrayIndexOutOfBoundsException.
		return descs[0].split( "\n" );
	}
	
	public static String getXPathQuery(String attrKey, String attrValue) {

		return "[@" + attrKey + "=" + "'" + attrValue + "']";
	}
		
	@SuppressWarnings("unchecked")
	private String[] getAttributeValues(String xPath, String attrKey) {
		
		List<String> values = new ArrayList<String>();
		
		try {
			mXPath = XPath.newInstance( xPath );
			// The cast assumes the path selects elements; an element without attrKey contributes
			// null, and a JDOMException returns whatever was collected before it.
			List<Element> elements = ( List<Element> ) mXPath.selectNodes( mDoc );
			
			for( Element element : elements )
				values.add( element.getAttributeValue( attrKey ) );
			
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return values.toArray(new String[values.size()]);
	}
	
	private String getAttributeValue(String path, String attrKey) {
		
		String attValue = null;
		Object object = null;
		
		try {
			mXPath = XPath.newInstance( path );
			object = mXPath.selectSingleNode( mDoc );
			Element element = (Element)object;
			attValue = element.getAttributeValue( attrKey );
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return attValue;
	}
	
	private String[] getElementTexts(String path) {
		
		List<String> texts = new ArrayList<String>();
		
		try {
			// Each matching element's text is taken as is, without trimming.
			mXPath = XPath.newInstance( path );
			@SuppressWarnings("unchecked")
			List<Element> contents = ( List<Element> )mXPath.selectNodes( mDoc );
			for( Element e : contents ) {
				texts.add( e.getText() );
			}
		} catch (JDOMException e) {
			e.printStackTrace();
		}
		return texts.toArray( new String[texts.size()] );
	}
	
	/**
	 * 파라미터로 전달된 버전에 대한 쿼리 호환성을 판단하기 위해 이용된다.
	 * @param currentVersion 알티베이스의 버전 정보이다.
	 * @return AltiExplorer.xml 에 정의되어 있는 버전 중 전달된 파라미터보다 높지 않은 것 중 가장 높은 버전이다.
	 */
	public String getCompatibleDbVersion(String currentVersion) {
		
		// Returned unchanged when currentVersion is below every supported version.
		String compatibleVersion = "0.0.0.0";
		// One extra slot holds currentVersion, so it can be located by sorting and then searching
		// among the supported versions.
		DbVersion[] clonedDbVersions = new DbVersion[mSupportedDbVersionCount+1]; 
		
		for( int i = 0; i < mSupportedDbVersionCount; i++ ) {
			clonedDbVersions[i] = new DbVersion( mSupprotedDbVersions[i].toString() );
		}
		clonedDbVersions[mSupportedDbVersionCount] = new DbVersion( currentVersion );
		Arrays.sort( clonedDbVersions );
		
		DbVersion currentDbVersion4Db = new DbVersion( currentVersion );
		int compatibleIndex = Arrays.binarySearch( clonedDbVersions, currentDbVersion4Db );
		// With no supported versions the copy has length 1, so index 0 equals LAST_INDEX and
		// reading index -1 throws ArrayIndexOutOfBoundsException.
		final int LAST_INDEX = clonedDbVersions.length - 1;

		if( compatibleIndex == LAST_INDEX )
			compatibleVersion = clonedDbVersions[compatibleIndex-1].toString();
		else if( compatibleIndex == 0 ) {
			if( currentDbVersion4Db.compareTo( clonedDbVersions[compatibleIndex+1] ) == 0 )
				compatibleVersion = clonedDbVersions[compatibleIndex+1].toString();
		}
		else {
			// When current equals a supported version, binarySearch may return either duplicate;
			// whether the equal entry is just after or just before, the supported value itself is
			// returned.
			if( currentDbVersion4Db.compareTo( clonedDbVersions[compatibleIndex+1] ) == 0 )
				compatibleVersion = clonedDbVersions[compatibleIndex+1].toString();
			else
				compatibleVersion = clonedDbVersions[compatibleIndex-1].toString();
		}
		
		return compatibleVersion;
	}
	
	private void listElements(List elements, String ancestors) {
		
		for( Element element : (List<Element>)elements )
			listElement( element, ancestors );
	}
	
	private void listElement(Element element, String ancestors) {
		
		System.out.println(
			ancestors + "*Element, name:" +
			element.getName()+", text:"+ element.getText().trim()
		);
		listAttributes( element.getAttributes(), ancestors + " " );
		listElements( element.getChildren(), ancestors + " " );
	}
	
	@SuppressWarnings("unchecked")
	private void listAttributes(List attributes, String ancestors) {
		
		for( Attribute a : (List<Attribute>)attributes)
			System.out.println(
				ancestors + "*Attribute, name:" +
				a.getName()+", value:"+ a.getValue()
			);
	}
}
