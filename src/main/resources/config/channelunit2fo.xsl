<?xml version="1.0" encoding="UTF-8"?>
<!--
  Turns the channel unit export (de.zalbenex.usw800.addons.export.ExportFileWriter: export /
  carrier / channelunit | module / chunit / output / input) into XSL-FO for FOP 0.20.5
  (FopConverter, SaveController.writePdf, PrintController). One page sequence per carrier element:
  logo and title, the page data (unit, date, location, user, file name, notes), then one table
  row per channel unit level or module channel. Elements are matched by local name, so the
  namespaced root written in sandbox mode works as well.
-->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:output method="xml" encoding="UTF-8" indent="no"/>

  <xsl:template match="/">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="210mm" page-height="297mm"
            margin-top="12mm" margin-bottom="12mm" margin-left="15mm" margin-right="15mm">
          <fo:region-body margin-top="0mm" margin-bottom="10mm"/>
          <fo:region-after extent="8mm"/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <xsl:apply-templates select="*[local-name()='export']/*[local-name()='carrier']"/>
      <xsl:if test="not(*[local-name()='export']/*[local-name()='carrier'])">
        <fo:page-sequence master-reference="page">
          <fo:flow flow-name="xsl-region-body">
            <fo:block/>
          </fo:flow>
        </fo:page-sequence>
      </xsl:if>
    </fo:root>
  </xsl:template>

  <xsl:template match="*[local-name()='carrier']">
    <fo:page-sequence master-reference="page">
      <fo:static-content flow-name="xsl-region-after">
        <fo:block font-family="Helvetica" font-size="8pt" text-align="end">
          <fo:page-number/>
        </fo:block>
      </fo:static-content>
      <fo:flow flow-name="xsl-region-body">
        <fo:table table-layout="fixed" width="180mm">
          <fo:table-column column-width="130mm"/>
          <fo:table-column column-width="50mm"/>
          <fo:table-body>
            <fo:table-row>
              <fo:table-cell display-align="after">
                <fo:block font-family="Helvetica" font-size="16pt" font-weight="bold">
                  <xsl:if test="string(@titleColor) != ''">
                    <xsl:attribute name="color"><xsl:value-of select="@titleColor"/></xsl:attribute>
                  </xsl:if>
                  <xsl:value-of select="@title"/>
                </fo:block>
              </fo:table-cell>
              <fo:table-cell>
                <fo:block text-align="end">
                  <xsl:if test="string(@logo) != ''">
                    <fo:external-graphic src="url({@logo})" height="15mm"/>
                  </xsl:if>
                </fo:block>
              </fo:table-cell>
            </fo:table-row>
          </fo:table-body>
        </fo:table>

        <fo:block font-family="Helvetica" font-size="9pt" space-before="6mm" space-after="6mm">
          <xsl:call-template name="field">
            <xsl:with-param name="label" select="@numberLabel"/>
            <xsl:with-param name="value" select="@number"/>
          </xsl:call-template>
          <xsl:call-template name="field">
            <xsl:with-param name="label" select="@dateLabel"/>
            <xsl:with-param name="value" select="@date"/>
          </xsl:call-template>
          <xsl:call-template name="field">
            <xsl:with-param name="label" select="@locationLabel"/>
            <xsl:with-param name="value" select="@location"/>
          </xsl:call-template>
          <xsl:call-template name="field">
            <xsl:with-param name="label" select="@userLabel"/>
            <xsl:with-param name="value" select="@user"/>
          </xsl:call-template>
          <xsl:if test="@displayFileName = '1'">
            <xsl:call-template name="field">
              <xsl:with-param name="label" select="@filenameLabel"/>
              <xsl:with-param name="value" select="@filename"/>
            </xsl:call-template>
          </xsl:if>
          <xsl:if test="string(@notes1) != '' or string(@notes2) != '' or string(@notes3) != ''
              or string(@notes4) != '' or string(@notes5) != ''">
            <fo:block font-weight="bold" space-before="2mm"><xsl:value-of select="@notesLabel"/></fo:block>
            <xsl:for-each select="@notes1 | @notes2 | @notes3 | @notes4 | @notes5">
              <fo:block><xsl:value-of select="."/></fo:block>
            </xsl:for-each>
          </xsl:if>
        </fo:block>

        <fo:table table-layout="fixed" width="180mm" font-family="Helvetica" font-size="8pt">
          <fo:table-column column-width="14mm"/>
          <fo:table-column column-width="32mm"/>
          <fo:table-column column-width="18mm"/>
          <fo:table-column column-width="36mm"/>
          <fo:table-column column-width="36mm"/>
          <fo:table-column column-width="44mm"/>
          <fo:table-header>
            <fo:table-row font-weight="bold" background-color="#DDDDDD">
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@positionHeader"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@typeHeader"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@channelUnitHeader"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@inputFreqHeader"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@outputFreqHeader"/></xsl:call-template>
              <xsl:call-template name="cell"><xsl:with-param name="text" select="@programHeader"/></xsl:call-template>
            </fo:table-row>
          </fo:table-header>
          <fo:table-body>
            <xsl:apply-templates select="*[local-name()='channelunit' or local-name()='module']"/>
            <xsl:if test="not(*[local-name()='channelunit' or local-name()='module'])">
              <xsl:call-template name="row"/>
            </xsl:if>
          </fo:table-body>
        </fo:table>
      </fo:flow>
    </fo:page-sequence>
  </xsl:template>

  <!-- one row per level: attributes inputFreqA, outputFreqA, programA, inputFreqB, ... -->
  <xsl:template match="*[local-name()='channelunit']">
    <xsl:variable name="unit" select="."/>
    <xsl:for-each select="@*[starts-with(local-name(), 'inputFreq')]">
      <xsl:sort select="local-name()"/>
      <xsl:variable name="level" select="substring-after(local-name(), 'inputFreq')"/>
      <xsl:call-template name="row">
        <xsl:with-param name="position">
          <xsl:if test="position() = 1"><xsl:value-of select="$unit/@position"/></xsl:if>
        </xsl:with-param>
        <xsl:with-param name="name">
          <xsl:if test="position() = 1"><xsl:value-of select="$unit/@name"/></xsl:if>
        </xsl:with-param>
        <xsl:with-param name="level" select="$level"/>
        <xsl:with-param name="input" select="."/>
        <xsl:with-param name="output" select="$unit/@*[local-name() = concat('outputFreq', $level)]"/>
        <xsl:with-param name="program" select="$unit/@*[local-name() = concat('program', $level)]"/>
      </xsl:call-template>
    </xsl:for-each>
  </xsl:template>

  <!-- a module row, then for each output of each channel (chunit) one row per input, or one
       row for the output alone where it has no input; a chunit with one output carries that
       output's settings and inputs itself -->
  <xsl:template match="*[local-name()='module']">
    <xsl:call-template name="row">
      <xsl:with-param name="position" select="@position"/>
      <xsl:with-param name="name" select="@name"/>
    </xsl:call-template>
    <xsl:for-each select="*[local-name()='chunit']/*[local-name()='output'] | *[local-name()='chunit'][@transportStreamTargetSettings]">
      <xsl:variable name="level" select="ancestor-or-self::*[local-name()='chunit']/@id"/>
      <xsl:variable name="output">
        <xsl:value-of select="@transportStreamTargetSettings"/>
        <xsl:if test="string(@additionalInputInfo) != ''"> / <xsl:value-of select="@additionalInputInfo"/></xsl:if>
      </xsl:variable>
      <xsl:for-each select="*[local-name()='input']">
        <xsl:call-template name="row">
          <xsl:with-param name="level" select="$level"/>
          <xsl:with-param name="input" select="@transportStreamSourceSettings"/>
          <xsl:with-param name="output" select="$output"/>
          <xsl:with-param name="program" select="@sourceTransportStreamDescription"/>
        </xsl:call-template>
      </xsl:for-each>
      <xsl:if test="not(*[local-name()='input'])">
        <xsl:call-template name="row">
          <xsl:with-param name="level" select="$level"/>
          <xsl:with-param name="output" select="$output"/>
        </xsl:call-template>
      </xsl:if>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="row">
    <xsl:param name="position"/>
    <xsl:param name="name"/>
    <xsl:param name="level"/>
    <xsl:param name="input"/>
    <xsl:param name="output"/>
    <xsl:param name="program"/>
    <fo:table-row>
      <xsl:call-template name="cell"><xsl:with-param name="text" select="$position"/></xsl:call-template>
      <xsl:call-template name="cell"><xsl:with-param name="text" select="$name"/></xsl:call-template>
      <xsl:call-template name="cell"><xsl:with-param name="text" select="$level"/></xsl:call-template>
      <xsl:call-template name="cell"><xsl:with-param name="text" select="$input"/></xsl:call-template>
      <xsl:call-template name="cell"><xsl:with-param name="text" select="$output"/></xsl:call-template>
      <xsl:call-template name="cell"><xsl:with-param name="text" select="$program"/></xsl:call-template>
    </fo:table-row>
  </xsl:template>

  <xsl:template name="cell">
    <xsl:param name="text"/>
    <fo:table-cell border-style="solid" border-width="0.2pt" border-color="#999999" padding="1mm">
      <fo:block><xsl:value-of select="$text"/></fo:block>
    </fo:table-cell>
  </xsl:template>

  <xsl:template name="field">
    <xsl:param name="label"/>
    <xsl:param name="value"/>
    <fo:block>
      <fo:inline font-weight="bold"><xsl:value-of select="$label"/>: </fo:inline>
      <xsl:value-of select="$value"/>
    </fo:block>
  </xsl:template>

</xsl:stylesheet>
