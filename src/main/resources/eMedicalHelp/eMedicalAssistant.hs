<?xml version="1.0" encoding="ISO-8859-1" ?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- Help set opened by CSIUserDialog's Help ("eMedicalHelp/eMedicalAssistant.hs"): the map, contents and pages of veldaNixHelp. -->
<helpset version="2.0">
	<title>veldaNix Help</title>
	<maps>
		<homeID>Welcome</homeID>
		<mapref location="../veldaNixHelp/veldaNix.jhm"/>
	</maps>
	<view>
		<name>TOC</name>
		<label>Contents</label>
		<type>javax.help.TOCView</type>
		<data>../veldaNixHelp/veldaNixTOC.xml</data>
	</view>
</helpset>
