<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns the LCN table export (de.zalbenex.usw800.addons.nitexport.NitFileWriter.writeToPDFFile:
  export / lcntable / lcntableentry) into XSL-FO for FOP 0.20.5 (FopConverter). The page head
  carries title, logo, date and user; each lcntable gets its type as heading and one row per
  logical channel number, laid out in columnCount columns. A new table type starts on a new page.
  Pages are numbered "pageLabel n ofLabel m".
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:output method="xml" encoding="UTF-8" indent="no"/>

  <xsl:template match="/">
    <xsl:variable name="export" select="*[local-name()='export']"/>
    <xsl:variable name="first" select="$export/*[local-name()='lcntable'][1]"/>
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="210mm" page-height="297mm"
            margin-top="12mm" margin-bottom="12mm" margin-left="15mm" margin-right="15mm">
          <fo:region-body margin-top="24mm" margin-bottom="10mm" column-gap="10mm">
            <xsl:attribute name="column-count">
              <xsl:choose>
                <xsl:when test="number($export/@columnCount) &gt; 0"><xsl:value-of select="$export/@columnCount"/></xsl:when>
                <xsl:otherwise>1</xsl:otherwise>
              </xsl:choose>
            </xsl:attribute>
          </fo:region-body>
          <fo:region-before extent="22mm"/>
          <fo:region-after extent="8mm"/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:static-content flow-name="xsl-region-before">
          <fo:table table-layout="fixed" width="180mm" font-family="Helvetica">
            <fo:table-column column-width="130mm"/>
            <fo:table-column column-width="50mm"/>
            <fo:table-body>
              <fo:table-row>
                <fo:table-cell>
                  <fo:block font-size="14pt" font-weight="bold"><xsl:value-of select="$export/@title"/></fo:block>
                  <xsl:if test="$first">
                    <fo:block font-size="8pt" space-before="2mm">
                      <fo:inline font-weight="bold"><xsl:value-of select="$first/@dateLabel"/>: </fo:inline>
                      <xsl:value-of select="$first/@date"/>
                    </fo:block>
                    <fo:block font-size="8pt">
                      <fo:inline font-weight="bold"><xsl:value-of select="$first/@userLabel"/>: </fo:inline>
                      <xsl:value-of select="$first/@user"/>
                    </fo:block>
                  </xsl:if>
                </fo:table-cell>
                <fo:table-cell>
                  <fo:block text-align="end">
                    <xsl:if test="string($export/@logo) != ''">
                      <fo:external-graphic src="url({$export/@logo})" height="15mm"/>
                    </xsl:if>
                  </fo:block>
                </fo:table-cell>
              </fo:table-row>
            </fo:table-body>
          </fo:table>
        </fo:static-content>
        <fo:static-content flow-name="xsl-region-after">
          <fo:block font-family="Helvetica" font-size="8pt" text-align="end">
            <xsl:value-of select="$export/@pageLabel"/>
            <xsl:text> </xsl:text>
            <fo:page-number/>
            <xsl:text> </xsl:text>
            <xsl:value-of select="$export/@ofLabel"/>
            <xsl:text> </xsl:text>
            <fo:page-number-citation ref-id="last-page"/>
          </fo:block>
        </fo:static-content>
        <fo:flow flow-name="xsl-region-body">
          <xsl:apply-templates select="$export/*[local-name()='lcntable']"/>
          <fo:block id="last-page"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="*[local-name()='lcntable']">
    <fo:block font-family="Helvetica" font-size="7pt">
      <xsl:if test="@lastLCNTable = '0'">
        <xsl:attribute name="break-after">page</xsl:attribute>
      </xsl:if>
      <fo:block font-size="10pt" font-weight="bold" space-after="2mm">
        <xsl:value-of select="@tableTypeLabel"/>: <xsl:value-of select="@tableType"/>
      </fo:block>
      <fo:table table-layout="fixed" width="85mm">
        <fo:table-column column-width="10mm"/>
        <fo:table-column column-width="10mm"/>
        <fo:table-column column-width="29mm"/>
        <fo:table-column column-width="12mm"/>
        <fo:table-column column-width="12mm"/>
        <fo:table-column column-width="12mm"/>
        <fo:table-header>
          <fo:table-row font-weight="bold" background-color="#DDDDDD">
            <xsl:call-template name="cell"><xsl:with-param name="text" select="@positionHeader"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="@visibleHeader"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="@nameHeader"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="@tsIdHeader"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="@onIdHeader"/></xsl:call-template>
            <xsl:call-template name="cell"><xsl:with-param name="text" select="@sIdHeader"/></xsl:call-template>
          </fo:table-row>
        </fo:table-header>
        <fo:table-body>
          <xsl:for-each select="*[local-name()='lcntableentry']">
            <fo:table-row>
              <xsl:if test="@isVisible = '0'">
                <xsl:attribute name="color">#777777</xsl:attribute>
              </xsl:if>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@position"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@visible"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@name"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@tsId"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@onId"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@sId"/></xsl:call-template>
            </fo:table-row>
          </xsl:for-each>
          <xsl:if test="not(*[local-name()='lcntableentry'])">
            <fo:table-row>
              <fo:table-cell number-columns-spanned="6"><fo:block/></fo:table-cell>
            </fo:table-row>
          </xsl:if>
        </fo:table-body>
      </fo:table>
    </fo:block>
  </xsl:template>

  <xsl:template name="cell">
    <xsl:param name="text"/>
    <fo:table-cell border-style="solid" border-width="0.2pt" border-color="#999999" padding="0.5mm">
      <fo:block><xsl:value-of select="$text"/></fo:block>
    </fo:table-cell>
  </xsl:template>

</xsl:stylesheet>
