/*
 * Looks up file type descriptions and extensions in the localized resource bundle by key. Several
 * getters pick their key from the current application type: UFOMINI and UFOCOMPACTPLUS have their
 * own keys, and every other type falls back to the nano key. The application type is read again on
 * each call, so results follow changes to it. The bundle is chosen once, when the class is
 * initialized, from the language preference at that time.
 */
package de.zalbenex.usw800.constants;

import de.zalbenex.common.swing.base.LocalizedResources;
import de.zalbenex.usw800.application.prefs.settings.LanguagePrefs;
import de.zalbenex.usw800.common.ApplicationType;

public final class FileTypes
{
	/**
	 * The bundle name is the fixed base plus the language string, so the strings come from that
	 * one language for as long as the class is loaded.
	 */
	public final static LocalizedResources resources = LocalizedResources.getInstance ("resource.i18n.usw800" + LanguagePrefs.getInstance ().getLanguage ());
	
	//***********************************************************************************************
	// PUBLIC STATIC METHODS
	//***********************************************************************************************	
	public static String getChuExtension ()  { return resources.getString ("file.type.chu.ext");	}
	public static String getXlsxFileType (){ return resources.getString ("file.type.excel.xlsx");}
	public static String getFavFileType ()
	{
		// The default branch covers UFONANO and any other type not named above.
		switch (ApplicationType.getCurrent ())
		{
			case UFOMINI:			return resources.getString ("file.type.fav.mini");
			case UFOCOMPACTPLUS:	return resources.getString ("file.type.fav.plus");
			default:				return resources.getString ("file.type.fav.nano");
		}
	}
	
	public static String getKubFileType ()  { return resources.getString ("file.type.kub");		}
	/**
	 * The lcn key does not depend on the application type.
	 */
	public static String getLcnFileType ()
	{
		return resources.getString ("file.type.lcn");	
	}
	
	public static String getNitFileType ()
	{
		switch (ApplicationType.getCurrent ())
		{
			case UFOMINI:			return resources.getString ("file.type.nit.mini");
			case UFOCOMPACTPLUS:	return resources.getString ("file.type.nit.plus");
			default:				return resources.getString ("file.type.nit.nano");
		}
	}
	
	public static String getPdfFileType ()  { return resources.getString ("file.type.pdf");		}
	public static String getSecFileType ()  { return resources.getString ("file.type.sec");		}
	public static String getUswFileType ()
	{
		switch (ApplicationType.getCurrent ())
		{
			case UFOMINI:			return resources.getString ("file.type.usw.mini");
			case UFOCOMPACTPLUS:	return resources.getString ("file.type.usw.plus");
			default:				return resources.getString ("file.type.usw.nano");
		}
	}	
	public static String getZipFileType ()  { return resources.getString ("file.type.zip");		}

	/**
	 * Each extension key is its file type key with ".ext" added, such as "file.type.excel.xlsx"
	 * and "file.type.excel.xlsx.ext".
	 */
	public static String getXlsxExtension (){ return resources.getString ("file.type.excel.xlsx.ext");	}
	public static String getFavExtension ()	
	{
		// The same three-way choice as getFavFileType, with ".ext" added to each key.
		switch (ApplicationType.getCurrent ())
		{
			case UFOMINI:			return resources.getString ("file.type.fav.mini.ext");
			case UFOCOMPACTPLUS:	return resources.getString ("file.type.fav.plus.ext");
			default:				return resources.getString ("file.type.fav.nano.ext");
		}
	}
	
	public static String getKubExtension ()	{ return resources.getString ("file.type.kub.ext");  }
	/**
	 * Lnb and sat have extension getters only, with no matching file type getter.
	 */
	public static String getLnbExtension ()	{ return resources.getString ("file.type.lnb.ext");  }
	public static String getNitExtension ()
	{
		switch (ApplicationType.getCurrent ())
		{
			case UFOMINI:			return resources.getString ("file.type.nit.mini.ext");
			case UFOCOMPACTPLUS:	return resources.getString ("file.type.nit.plus.ext");
			default:				return resources.getString ("file.type.nit.nano.ext");
		}
	}
	public static String getPdfExtension ()	{ return resources.getString ("file.type.pdf.ext");  }
	public static String getSatExtension ()	{ return resources.getString ("file.type.sat.ext");  }
	public static String getSecExtension ()	{ return resources.getString ("file.type.sec.ext");  }
	public static String getUswExtension ()	
	{
		// For UFONANO and any type other than UFOMINI and UFOCOMPACTPLUS, this returns the nano
		// extension.
		switch (ApplicationType.getCurrent ())
		{
			case UFOMINI:			return resources.getString ("file.type.usw.mini.ext");
			case UFOCOMPACTPLUS:	return resources.getString ("file.type.usw.plus.ext");
			default:				return resources.getString ("file.type.usw.nano.ext");
		}
	}
	public static String getXmlExtension () { return resources.getString ("file.type.xml.ext"); }
	public static String getZipExtension () { return resources.getString ("file.type.zip.ext"); }
}
