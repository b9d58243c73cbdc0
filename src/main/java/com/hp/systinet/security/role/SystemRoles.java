/*
 * Defines the fixed role names as string constants, each equal to its own identifier, so code can
 * refer to roles without spelling out literals. The Privilege-prefixed names and the ordinary role
 * names share one namespace and are all plain ids of the same kind. RoleManagerImpl uses
 * UserRoleManager to decide who may grant or revoke roles in a domain. Values must match the
 * stored role ids exactly, because role lookups and assignments compare ids as plain strings with
 * no normalization.
 */
package com.hp.systinet.security.role;

/**
 * System role names.
 */
public interface SystemRoles {
    /**
     * Fields of an interface are implicitly public, static and final, so each of these names is a
     * compile-time constant that callers can use in switch cases and annotations.
     */
    String PrivilegeImportTaxonomies = "PrivilegeImportTaxonomies";
    String PrivilegeExportTaxonomies = "PrivilegeExportTaxonomies";
    String PrivilegeViewDiscoveryPages = "PrivilegeViewDiscoveryPages";
    String PrivilegeRunServiceDiscovery = "PrivilegeRunServiceDiscovery";
    String PrivilegeScheduleServiceDiscovery = "PrivilegeScheduleServiceDiscovery";
    String PrivilegeManageDiscoveredData = "PrivilegeManageDiscoveredData";
    String PrivilegeSynchronizeDiscoveredData = "PrivilegeSynchronizeDiscoveredData";
    String PrivilegeViewSyncSection = "PrivilegeViewSyncSection";
    String PrivilegeImportFromUddi = "PrivilegeImportFromUddi";
    String PrivilegeExportToUddi = "PrivilegeExportToUddi";
    String PrivilegeDeleteFromUddi = "PrivilegeDeleteFromUddi";
    String PrivilegeViewPerformanceSection = "PrivilegeViewPerformanceSection";
    String PrivilegeViewQualitySection = "PrivilegeViewQualitySection";
    String PrivilegeRegisterInStm = "PrivilegeRegisterInStm";
    String ProjectManager = "ProjectManager";
    String QualityManager = "QualityManager";
    String ContractRequestor = "ContractRequestor";
    String ContractAdministrator = "ContractAdministrator";
    String GovernanceProcessAdministrator = "GovernanceProcessAdministrator";
    String StmIntegrator = "StmIntegrator";
    String SoapeIntegrator = "SoapeIntegrator";
    String UddiManager = "UddiManager";
    String ServiceDiscoveryAdministrator = "ServiceDiscoveryAdministrator";
    String ServerAdministrator = "ServerAdministrator";
    String PerformanceManager = "PerformanceManager";
    String BirtReportManager = "BirtReportManager";
    String PolicyValidator = "PolicyValidator";
    String PolicyDeveloper = "PolicyDeveloper";
    String PolicyAdministrator = "PolicyAdministrator";
    /**
     * Holding this role in a domain is what RoleManagerImpl requires before it grants or revokes
     * any role there, so renaming its value would block all role changes for every existing
     * holder.
     */
    String UserRoleManager = "UserRoleManager";
    String DomainUser = "DomainUser";
    String CatalogUser = "CatalogUser";
    String JobAndTaskManager = "JobAndTaskManager";
    String ContentAdministrator = "ContentAdministrator";
    String TaxonomyManager = "TaxonomyManager";
    String RoleAdministrator = "RoleAdministrator";
    String ReportManager = "ReportManager";
    String UserGroupManager = "UserGroupManager";
    String ServerConfiguration = "ServerConfiguration";
    String DataPublisher = "DataPublisher";
    String BusinessPartner = "BusinessPartner";
    String BusinessAnalyst = "BusinessAnalyst";
    String Provider = "Provider";
    String DomainAdministrator = "DomainAdministrator";
    String RepositoryAdministrator = "RepositoryAdministrator";
    String CustomizationAdministrator = "CustomizationAdministrator";
    String Administrator = "Administrator";
    String LegacyUiUser = "LegacyUiUser";
    String Shared = "Shared";
}
