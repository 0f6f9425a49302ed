// Stand-in for the sign-in/pay SDK, which is not rebuilt here.
package com.quickgamesdk.entity;

/**
 * Stand-in for the sign-in/pay SDK's role entity: it holds what its setters get.
 */
public class QGRoleInfo {

	private String roleId, roleLevel, roleName, serverName, vipLevel, balance, partyName;

	public void setRoleId(String roleId) { this.roleId = roleId; }

	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

	public void setRoleName(String roleName) { this.roleName = roleName; }

	public void setServerName(String serverName) { this.serverName = serverName; }

	public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }

	public void setBalance(String balance) { this.balance = balance; }

	public void setPartyName(String partyName) { this.partyName = partyName; }

	@Override
	public String toString() {
		return "roleId=" + roleId + " roleLevel=" + roleLevel + " roleName=" + roleName + " serverName=" + serverName
				+ " vipLevel=" + vipLevel + " balance=" + balance + " partyName=" + partyName;
	}
}
