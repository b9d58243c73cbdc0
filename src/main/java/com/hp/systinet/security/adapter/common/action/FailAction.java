/*
 * Adoption step that never returns normally: every call throws SecurityAdapterException. A
 * configured L10n message takes priority. Otherwise the plain message string is wrapped in a
 * localized failure text, or a generic failure key is used when neither is set. With
 * passUserNameToMessage, the context's user name is put into the message.
 */
package com.hp.systinet.security.adapter.common.action;

import com.hp.systinet.security.adapter.AbstractSecurityAdapter;
import com.hp.systinet.security.adapter.AdoptionEnvironment;
import com.hp.systinet.security.adapter.SecurityAdapterException;
import com.hp.systinet.security.auth.SecurityContextImpl;
import com.hp.systinet.security.l10n.L10nSecurity;

import java.text.MessageFormat;

import org.hp.systinet.localization.L10n;

public class FailAction  extends AbstractSecurityAdapter {

   private String msg = null;
   private L10n l10nMessage = null;
   private boolean passUserNameToMessage = false;

   public void setMessage(String message) {
      this.msg = message;
   }

   public void setL10n(L10n l10n) {
      this.l10nMessage = l10n;
   }

   public void setPassUserNameToMessage(boolean val) {
      this.passUserNameToMessage = val;
   }

   public SecurityContextImpl performAdoption(SecurityContextImpl secCtx,
                                              AdoptionEnvironment env)
       throws SecurityAdapterException {
      
      if (l10nMessage != null) {
         L10n msg;
         if(passUserNameToMessage)
         {
            // The argument is added to a clone, so the configured l10nMessage does not gain an
            // extra argument on each call.
            msg = (L10n) l10nMessage.clone();
            msg.arg(secCtx.getName());
         }
         else
         {
            msg = l10nMessage;
         }
         throw new SecurityAdapterException(msg);         
      }
      
      L10nSecurity l10n;
      if (this.msg == null) {
         l10n = new L10nSecurity("FailAction.fail");
      } else {
         l10n = new L10nSecurity("FailAction.failWithMessage_P1");
         if(passUserNameToMessage)
         {
            // MessageFormat replaces {0} with the user name, e.g. "User {0} blocked" becomes "User
            // alice blocked"; a null name is printed as "null", and single quotes in the message
            // act as MessageFormat quoting.
            l10n.arg(MessageFormat.format(this.msg,  secCtx.getName())); 
         } else
         {
            l10n.arg(this.msg);
         }
      }
      throw new SecurityAdapterException(l10n);
   }
   
}
